/*
 * Gives Hilt the activity-retained component by keeping it in a view model in the owner's store,
 * so it survives configuration changes.
 */
package inject

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityRetainedComponent
import app.di.ActivityRetainedFactory
import app.di.ActivityViewModelFactory
import dagger.hilt.internal.GeneratedComponentManager

/** Hilt's ActivityRetainedComponentManager: the retained component lives in the activity's view-model store. */
class RetainedComponentManager(@JvmField val owner: ComponentActivity) : GeneratedComponentManager<ActivityRetainedComponent> {
    @JvmField val context: Context = owner

    /**
     * The provider returns the stored ActivityViewModelFactory on later calls;
     * ActivityRetainedFactory builds it only on the first.
     */
    override fun generatedComponent(): ActivityRetainedComponent =
        ViewModelProvider(owner.viewModelStore, ActivityRetainedFactory(context), owner.defaultViewModelCreationExtras)
            .get(ActivityViewModelFactory::class.java).component
}
