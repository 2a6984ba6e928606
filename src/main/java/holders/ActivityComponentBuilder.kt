package holders

import app.di.ActivityRetainedComponent
import app.di.AppComponent

/** Builds an activity's component from the app and retained components. */
class ActivityComponentBuilder(@JvmField val appComponent: AppComponent, @JvmField val retainedComponent: ActivityRetainedComponent)
