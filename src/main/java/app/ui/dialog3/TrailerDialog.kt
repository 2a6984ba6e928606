/*
 * Fullscreen dialog that plays one YouTube video by id in an embedded player without controls and
 * closes itself when playback ends. The player is initialized by hand in onViewCreated and tied to
 * the fragment lifecycle; whenever the view is destroyed, onDismiss is called.
 */
package app.ui.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.welbera.androidiptv.R
import app.binding.TrailerPopupBinding
import app.ui.viewBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions

class TrailerDialog(private val videoId: String = "", private val onDismiss: () -> Unit = {}) :
    FullscreenDialogFragment() {

    private val binding by viewBinding(TrailerPopupBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.trailer_popup, container, false)
    }

    override fun onDestroyView() {
        onDismiss()
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val playerView: YouTubePlayerView = binding.playerView
        // As a lifecycle observer, the player view follows the fragment's lifecycle and is
        // released along with it.
        lifecycle.addObserver(playerView)
        // The manual initialize call below requires automatic initialization to be turned off in
        // the layout, so this fails fast otherwise.
        if (playerView.enableAutomaticInitialization) {
            throw IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false.")
        }
        playerView.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Starts at 0 seconds; loadVideo also begins playback.
                youTubePlayer.loadVideo(videoId, 0f)
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                if (state == PlayerConstants.PlayerState.ENDED) {
                    // Dismissing destroys the view, which in turn runs onDismiss.
                    dismiss()
                }
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                // The dialog stays open after an error; only a short toast is shown.
                Toast.makeText(requireContext(), "There is an error playing this video", Toast.LENGTH_SHORT).show()
            }
        }, true, IFramePlayerOptions.Builder().apply {
            controls(0)
        }.build())
    }
}
