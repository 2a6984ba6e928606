package app.di

import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/** One per fragment instance: the fragments take their view models from the activity's factory data. */
class FragmentComponent(@JvmField val appComponent: AppComponent, @JvmField val activityComponent: ActivityComponent, @JvmField val fragment: Any?) :
    DefaultViewModelFactories.FragmentEntryPoint, ViewModelFactories.EntryPoint,
    app.fragment3.FragmentInjector, dagger.hilt.internal.GeneratedComponent {
    override fun getHiltInternalFactoryFactory() = activityComponent.getHiltInternalFactoryFactory()
    override fun factoryData() = activityComponent.factoryData()
    override fun inject(homeMenuFragment: app.fragment3.HomeMenuFragment) {}
}
