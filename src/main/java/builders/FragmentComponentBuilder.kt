package builders

import app.di.ActivityComponent
import app.di.AppComponent

/** Builds a fragment's component from the app and activity components. */
class FragmentComponentBuilder(@JvmField val appComponent: AppComponent, @JvmField val activityComponent: ActivityComponent)
