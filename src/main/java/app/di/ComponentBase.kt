/*
 * Declares what the application-level component provides. It supplies the retained-component
 * builder and the fragment-context flag through Hilt entry points, and it injects the application
 * and the system broadcast receiver.
 */
package app.di

import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.receiver.SystemsBroadcastReceiver
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint

/** What the singleton component answers: the retained-component builder, the fragment flag, the two injections. */
abstract class ComponentBase : dagger.hilt.internal.GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    abstract fun injectApplication(application: IPTVApplication)
    abstract fun injectReceiver(receiver: SystemsBroadcastReceiver)
}
