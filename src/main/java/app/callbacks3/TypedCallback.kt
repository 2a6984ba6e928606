/*
 * Lets one object play several roles for players, codecs, settings and activity results, reading
 * the stored target as whatever each role needs. The mapping function maps one item through a
 * lambda for kind 3, and otherwise applies the target function to every list element; the other
 * roles ignore the kind. Track changes are read from a playback info, the codec score checks MIME
 * type and format support, and the value listener and the activity result update player settings
 * and the auto-start preference.
 */
package app.callbacks3

import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.leanback.widget.ValueChangeListener
import androidx.lifecycle.lifecycleScope
import androidx.paging.DataSourceMappers
import autostart.AutoStartFragment
import media.Format
import media.Player
import mediacodec.MediaCodecInfo
import mediacodec.MediaCodecUtil
import mediautil.ListenerSet
import settings.SettingsFragment
import storage.SettingsStore
import utils.Extensions

class TypedCallback(val kind: Int, val target: Any) :
    ListenerSet.Event, MediaCodecUtil.ScoreProvider, ValueChangeListener, Function<Any, Any>,
    ActivityResultCallback<ActivityResult> {
    override fun apply(o: Any): Any {
        return when(kind){
            3 -> {
                val mapper = target as (Any?) -> Any?
                DataSourceMappers.mapItem(mapper, o)
            }
            else -> {
                val list = o as List<*>
                val function = target as Function<Any?, Any?>
                // The output keeps the input's order and length, one mapped value per element.
                list.map { item ->
                    function.apply(item)
                }
            }
        }

    }

    override fun invoke(o: Any?) {
        with(o as Player.Listener){
            onTracksChanged((target as PlaybackInfo).trackSelectorResult.tracks)
        }
    }

    override fun getScore(o: Any): Int {
        return with(o as MediaCodecInfo){
            val player = target as Format
            // A codec scores 1 when its MIME type matches the format's sample MIME type, or its
            // alternative, and it supports the format; otherwise it scores 0.
            if ((mimeType == player.sampleMimeType || mimeType == MediaCodecUtil.getAlternativeCodecMimeType(player)) &&
                isFormatSupported(player, false)
            ) 1 else 0
        }
    }

    override fun onValueChanged(b: Int) {
        val fragment = target as SettingsFragment
        // Choosing the current index again does nothing; only a changed index is stored and saved
        // under the fragment's network id.
        if (fragment.getPlayerSettings().selectedIndex != b) {
            fragment.getPlayerSettings().selectedIndex = b
            val networkId = fragment.networkId
            SettingsStore.save(networkId, fragment.lifecycleScope, b)
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        with(result){
            val fragment = target as AutoStartFragment
            if(resultCode == Activity.RESULT_OK){
                val canDrawOverlays:Boolean
                // Before API 23 the overlay permission is granted at install time, so it is
                // treated as granted.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    canDrawOverlays = Settings.canDrawOverlays(fragment.requireContext())
                } else {
                    canDrawOverlays = true
                }
                // Only with overlay permission is auto start stored as true and the UI refreshed;
                // otherwise a toast says the permission is needed.
                if(canDrawOverlays){
                    val value = true
                    Extensions.putPreference(fragment.getViewModel().preferences.store.key("auto_start"), value)
                    Toast.makeText(fragment.requireContext(),"Auto Start Enabled",Toast.LENGTH_SHORT).show()
                    fragment.updateAutoStartState()
                    fragment.autoStartEnabled.setValue(value)
                } else {
                    Toast.makeText(fragment.requireContext(),"This permission is required to enable auto boot",Toast.LENGTH_SHORT).show()

                }
            }
        }
    }
}
