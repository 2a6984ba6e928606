package app.di

import app.main.BaseActivity
import builders.FragmentComponentBuilder
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.start.StartActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import inject.ComponentManager

/** One per activity instance: injects the activity and gives view-model factories and fragment components. */
class ActivityComponent(@JvmField val appComponent: AppComponent, @JvmField val retainedComponent: ActivityRetainedComponent) :
    ViewModelFactories.EntryPoint, DefaultViewModelFactories.ActivityEntryPoint, ComponentManager.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {

    fun inject(activity: BaseActivity) {
        when (activity) {
            is StartActivity -> activity.settings = appComponent.cacheRepository.get()
            is MainActivity -> activity.settings = appComponent.cacheRepository.get()
        }
    }

    override fun factoryData(): ViewModelFactories.FactoryData {
        val keys = BaseServiceModule.Keys(ServiceModule(appComponent, ServiceContainer(null, null)).createServiceMap())
        return ViewModelFactories.FactoryData(keys, BaseServiceModule.Builder(appComponent))
    }

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory = factoryData().let {
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(it.viewModelMap, it.componentBuilder)
    }

    override fun getBuilder() = FragmentComponentBuilder(appComponent, this)
}
