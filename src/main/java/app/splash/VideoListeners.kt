package app.splash

import android.media.MediaPlayer
import android.widget.VideoView
import androidx.navigation.fragment.findNavController
import com.welbera.androidiptv.R
import com.welbera.androidiptv.splash.SplashFragment

/** The intro video ended: go on to sign-in. */
class VideoCompletionListener(private val fragment: SplashFragment) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        fragment.findNavController().navigate(R.id.action_splash_to_login)
    }
}

/** The intro video can't play: stop it and go on to sign-in. */
class VideoErrorListener(private val videoView: VideoView, private val fragment: SplashFragment) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        videoView.stopPlayback()
        fragment.findNavController().navigate(R.id.action_splash_to_login)
        // true marks the error handled, so the MediaPlayer does not also call onCompletion, which
        // would navigate a second time.
        return true
    }
}
