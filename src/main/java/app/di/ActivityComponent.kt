/*
 * Handles injection for one activity. inject registers a fragment callback, so each fragment gets
 * its own FragmentComponent before it attaches, and then gives the activity its settings. The
 * view-model factory data is rebuilt on every call from a fresh ServiceModule's service map, and
 * the Hilt factory is created from that data.
 */
package app.di

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
        // The true flag makes the callback also fire for child fragments, so nested fragments are
        // injected too.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Pre-attach runs before the fragment's onAttach, so its fields are filled before it
            // can use them.
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) =
                FragmentComponent(appComponent, this@ActivityComponent, f).inject(f)
        }, true)
        // Only these two activity types receive settings; any other BaseActivity is left
        // unchanged.
        when (activity) {
            is StartActivity -> activity.settings = appComponent.cacheRepository.get()
            is MainActivity -> activity.settings = appComponent.cacheRepository.get()
        }
    }

    override fun factoryData(): ViewModelFactories.FactoryData {
        // This ServiceModule is built with a null saved state and lifecycle and is only read for
        // its map. Keys answers containsKey against that map.
        val keys = BaseServiceModule.Keys(ServiceModule(appComponent, ServiceContainer(null, null)).createServiceMap())
        return ViewModelFactories.FactoryData(keys, BaseServiceModule.Builder(appComponent))
    }

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory = factoryData().let {
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(it.viewModelMap, it.componentBuilder)
    }

    override fun getBuilder() = FragmentComponentBuilder(appComponent, this)
}
