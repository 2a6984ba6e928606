/*
 * Lets one object serve as a paging mapper, a player listener event and an activity-result
 * callback, choosing behaviour by the kind code and casting the stored target to what each role
 * needs. The mapper maps a page through the target lambda, kind 0 pushes the target metadata to a
 * player listener, and the result callback treats the target as the live controller fragment.
 */
package app.callbacks3

import android.app.Activity
import android.net.Uri

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.lifecycle.lifecycleScope
import androidx.paging.DataSourceMappers
import analytics.AnalyticsListener
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import kotlinx.coroutines.launch
import media.MediaMetadata
import media.Player
import mediautil.ListenerSet
import utils.Extensions

class ActionCallback(val kind: Int, val target: Any) : ListenerSet.Event,
    ActivityResultCallback<ActivityResult>, Function<Any, Any> {
    override fun apply(o: Any): Any {

        val cellInfo = DataSourceMappers.mapPage(target as (Any?) -> Any?, o as List<*>)
        return cellInfo
    }

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                with(o as Player.Listener) {
                    onMediaMetadataChanged((target as MediaMetadata))
                }
            }
            else -> {
                // the analytics listener is only type-checked here
                o as AnalyticsListener
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        with(result) {
            val fragment = target as LiveControllerFragment
            // Only a RESULT_OK result hides the controls and patches the intent; any other result
            // code is ignored.
            if (resultCode == Activity.RESULT_OK) {
                Extensions.logMessage(fragment, "result code: OK")
                fragment.lifecycleScope.launch {
                    fragment.getController().hideControls()
                }
                val intent = data
                // When the returned intent has no data URI, one is parsed from its extra_uri
                // string extra; an existing URI is left as it is.
                if (intent != null && intent.data == null) {
                    intent.data = Uri.parse(intent.getStringExtra("extra_uri"))
                }
            }
        }
    }

    /**
     * The event time is not kept; this constructor gives kind 1, so invoke takes the type-check
     * branch.
     */
    constructor(eventTime: AnalyticsListener.EventTime, list: List<*>) : this(1, list)

}
