/*
 * A base activity that wires up dependency injection by hand. A component manager is created
 * lazily under a lock, and the activity injects itself once when a context first becomes
 * available. The default ViewModel factory routes mapped view models through the entry point's map
 * and component builder. onCreate fetches a retained holder and stores the activity's creation
 * extras in it, and onDestroy clears them again.
 */
package app.main

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import app.di.ActivityComponent
import inject.ActivityComponentManager
import app.di.ActivityRetainedFactory
import app.di.ActivityViewModel
import app.di.ActivityViewModelFactory
import dagger.hilt.EntryPoints
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import app.di.ViewModelFactories as BackPressedCallbackWrapper

abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any?> {
    /**
     * Volatile lets the unlocked first check in componentManager() see a manager assigned inside
     * the synchronized block on another thread.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val lock = Any()
    /**
     * Guards against a second injection if inject() is called again after the context listener has
     * already run it.
     */
    var injected = false

    private var activityViewModel: ActivityViewModel? = null

    init {
        // The listener fires as the context becomes available during super.onCreate, so fields are
        // injected before the rest of onCreate uses them.
        addOnContextAvailableListener { inject() }
    }

    /** Injects the activity once, through its component. */
    protected fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityComponent).inject(this)
        }
    }

    private fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }

        // Non-null here, since the block above assigns it on the first call.
        return componentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // View models missing from viewModelMap fall back to this plain factory inside
        // HiltViewModelFactory.
        val delegateFactory = super.defaultViewModelProviderFactory
        val factoryData = EntryPoints
            .get(
                this,
                BackPressedCallbackWrapper.EntryPoint::class.java
            ).factoryData()

        return HiltViewModelFactory(
            factoryData.viewModelMap,
            delegateFactory,
            factoryData.componentBuilder
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // For any other application type, activityViewModel stays null and onDestroy's clear does
        // nothing.
        if (application is GeneratedComponentManager<*>) {
            val retainedManager = componentManager().retainedComponentManager
            val owner = retainedManager.owner

            // Requesting from the owner's store returns the same factory instance across
            // configuration changes, so the holder outlives this activity object.
            val holder =
                ViewModelProvider(owner.viewModelStore, ActivityRetainedFactory(retainedManager.context), owner.defaultViewModelCreationExtras)
                    .get(ActivityViewModelFactory::class.java)
                    .activityViewModel
            activityViewModel = holder

            // Only the first creation stores the activity's extras
            if (holder.extras == null) {
                holder.extras = defaultViewModelCreationExtras
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After clearing, the next onCreate, for example after a rotation, stores its own extras
        // through the null check above.
        activityViewModel?.extras = null
    }
}
