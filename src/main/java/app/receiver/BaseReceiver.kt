package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.AppComponent
import com.welbera.androidiptv.receiver.SystemsBroadcastReceiver
import dagger.hilt.EntryPoints

/** The Hilt base of the boot receiver: the first broadcast injects it through the app component. */
abstract class BaseReceiver : BroadcastReceiver() {
    /**
     * Keeps injection to the first broadcast this instance receives; later broadcasts skip it.
     */
    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        if (!injected) {
            injected = true
            // Only a SystemsBroadcastReceiver may extend this class; any other subclass fails this
            // cast.
            EntryPoints.get(context.applicationContext, AppComponent::class.java).injectReceiver(this as SystemsBroadcastReceiver)
        }
    }
}
