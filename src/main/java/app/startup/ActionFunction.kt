/*
 * A zero-argument function object that picks its action by id and casts navigationActivity to the
 * type that action needs, so a mismatched pair throws ClassCastException. Id 0 opens MainActivity
 * and finishes StartActivity. Ids 1 and 2 return a recording dao. Id 4 starts playback. Id 3
 * climbs one fragment parent, and every other id climbs two.
 */
package app.startup

import android.content.Intent
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.androidiptv.start.StartActivity
import com.welbera.recording.RecordingRepository
import com.welbera.recording.RecordingService
import androidx.fragment.app.Fragment

class ActionFunction(val id: Int, val navigationActivity: Any) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            0 -> (navigationActivity as StartActivity).run {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            1 -> return RecordingRepository.daoFor(navigationActivity as RecordingRepository)
            2 -> return RecordingService.recordingDaoOf(navigationActivity as RecordingService)
            // requireParentFragment throws IllegalStateException when the fragment has no parent.
            3 -> return (navigationActivity as Fragment).requireParentFragment()
            4 -> LivePlayerFragment.startPlaybackIfReady(navigationActivity as LivePlayerFragment)
            else -> return (navigationActivity as LiveControllerFragment).requireParentFragment().requireParentFragment()
        }
        // Only ids 0 and 4 reach this line; the other cases have already returned.
        return Unit
    }
}
