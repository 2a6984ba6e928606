package app.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import holders.ActivityComponentBuilder
import inject.ActivityComponentManager

/** Lives as long as the activity's view-model store: gives the activity component its builder. */
class ActivityRetainedComponent(@JvmField val appComponent: AppComponent) :
    dagger.hilt.android.components.ActivityRetainedComponent, ActivityComponentManager.ActivityEntryPoint, dagger.hilt.internal.GeneratedComponent {
    override fun getBuilder() = ActivityComponentBuilder(appComponent, this)

    class Builder(private val appComponent: AppComponent) : ActivityRetainedComponentBuilder {
        // The holder is ignored; nothing from the saved state reaches the component.
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        // Every build gives a new component that shares the same app component.
        override fun build() = ActivityRetainedComponent(appComponent)
    }
}

/** The activity's extras, kept for the retained component's lifetime. */
class ActivityViewModel(var extras: CreationExtras? = null)

/** The retained holder in the activity's view-model store. */
class ActivityViewModelFactory(@JvmField val component: ActivityRetainedComponent) : ViewModel() {
    /**
     * Extras stay null until something sets them.
     */
    val activityViewModel = ActivityViewModel()
}

/** Builds the retained holder from the application's component. */
class ActivityRetainedFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The application must expose AppComponent as an entry point, or this call throws.
        val app = dagger.hilt.EntryPoints.get(context.applicationContext, AppComponent::class.java)
        // The cast holds only while the builder returns this package's ActivityRetainedComponent.
        return ActivityViewModelFactory(app.retainedComponentBuilder().build() as ActivityRetainedComponent) as T
    }
}
