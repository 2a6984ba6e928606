package app.ui.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.R
import app.binding.TrailerPopupBinding
import app.ui.viewBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class TrailerDialog(private val videoId: String, private val onDismiss: () -> Unit) :
    FullscreenDialogFragment() {

    private val binding by viewBinding(TrailerPopupBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.trailer_popup, container, false)
    }

    /**
     * onDismiss runs on every view destruction, including configuration changes, and not only when
     * the user closes the dialog.
     */
    override fun onDestroyView() {
        onDismiss()
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val playerView: YouTubePlayerView = binding.playerView
        // Registering the player as a lifecycle observer lets it follow the fragment's lifecycle.
        lifecycle.addObserver(playerView)
        // Manual initialization below fails if the view is already set to initialize itself.
        if (playerView.j) {
            throw IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false.")
        }
        playerView.i.a(object : q5.a_2() {
            override fun g(youTubePlayer: p5.e_2) {
                // This starts the video from 0 seconds.
                youTubePlayer.c(videoId, 0f)
            }

            override fun d(youTubePlayer: p5.e_2, state: p5.d_2) {
                if (state == p5.d_2.ENDED) {
                    // The dialog closes when playback ends.
                    dismiss()
                }
            }

            override fun h(youTubePlayer: p5.e_2, error: p5.c_2) {
                Toast.makeText(requireContext(), "There is an error playing this video", Toast.LENGTH_SHORT).show()
            }
        }, true, r5.a_2(r5.a_2.a_3().apply {
            // The "controls" player option is set to 0.
            a(0,"controls")
        }.a))
    }
}
