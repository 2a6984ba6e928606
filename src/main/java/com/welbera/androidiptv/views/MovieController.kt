/*
 * Builds the on-screen movie controls from an inflated layout and turns their clicks and D-pad
 * presses into calls on callback properties that the host assigns. The text and progress
 * properties write straight into the bound views. The visibility methods switch the controls, the
 * top bar, the info layout and the single info line on and off. showInfo, setLoading and
 * setSeekInfo all write the same txtInfo view, so the latest call decides what it shows. Listeners
 * are attached in onFinishInflate, which runs after XML inflation, and dispatchKeyEvent intercepts
 * Back to hide the overlay.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import app.binding.MovieControllerBinding
import com.welbera.androidiptv.R
import dev.cydalor.onplayer.core.Player

class MovieController @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null) : FrameLayout(ctx, attrs) {
    val binding: MovieControllerBinding

    /**
     * Each of these setters stores the value and pushes it into its TextView at once, so a null
     * value shows empty text.
     */
    var title: String? = ""
        set(value) {
            field = value
            binding.txtTitle.text = value
        }

    var currentTime: String? = ""
        set(value) {
            field = value
            binding.txtCurrentTime.text = value
        }

    var playingTime: String? = ""
        set(value) {
            field = value
            binding.txtPlayingTime.text = value
        }

    var totalTime: String? = ""
        set(value) {
            field = value
            binding.txtTotalTime.text = value
        }

    /**
     * The bar is disabled in onFinishInflate, so it only shows the value set here.
     */
    var progress: Int = INITIAL_VALUE
        set(value) {
            field = value
            binding.progressBar.progress = value
        }

    /**
     * Every callback defaults to a no-op, so a button whose action is never assigned does nothing
     * when clicked.
     */
    var onPlayPause: (() -> Unit) = {}
    var onSeekForward: (() -> Unit) = {}
    var onSeekBackward: (() -> Unit) = {}
    var onSubtitle: (() -> Unit) = {}
    var onAspectRatio: (() -> Unit) = {}
    var onAudio: (() -> Unit) = {}
    var onCancel: (() -> Unit) = {}
    var onInfo: (() -> Unit) = {}
    var onExternalPlayer: (() -> Unit) = {}

    init {
        // The view is inflated without attaching, then added by hand, and the binding is bound to
        // that same view.
        val view = LayoutInflater.from(context).inflate(R.layout.movie_controller, this, false)
        this.addView(view)

        binding = MovieControllerBinding.bind(view)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding.progressBar.isEnabled = false
        binding.btnPlay.setOnClickListener { onPlayPause() }
        binding.btnSubtitles.setOnClickListener { onSubtitle() }
        binding.btnAspect.setOnClickListener { onAspectRatio() }
        binding.btnAudio.setOnClickListener { onAudio() }
        binding.btnCancel.setOnClickListener { onCancel() }
        binding.btnInfo.setOnClickListener { onInfo() }
        binding.btnPlayer.setOnClickListener { onExternalPlayer() }

        binding.btnPlay.let {
            it.setupButtonDrawable()
            // Left and right seek only on ACTION_DOWN, but both down and up are consumed, so focus
            // never leaves the play button. A single press (down then up) seeks once, and each
            // auto-repeated down while the key is held seeks again.
            it.setOnKeyListener { view, keyCode, keyEvent ->
                when (keyEvent.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                            onSeekBackward.invoke()
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                            onSeekForward.invoke()
                        }
                        true
                    }

                    else -> false
                }
            }
        }
    }

    private fun ImageView.setupButtonDrawable() {
        // Swaps the selector shape as the button gains or loses focus
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                background = ContextCompat.getDrawable(context, R.drawable.shape_focused)
            } else {
                background = ContextCompat.getDrawable(context, R.drawable.shape_pressed)
            }
        }
    }

    fun updatePlayPauseIcon(isPlaying: Boolean) {
        if (isPlaying) {
            binding.btnPlay.setImageResource(R.drawable.ic_pause)
        } else {
            binding.btnPlay.setImageResource(R.drawable.ic_play)
        }
    }

    fun showInfo(info: String) {
        // A blank text hides the line at once, but the text is still set and a hide is still
        // posted.
        binding.txtInfo.visibility = if (info.isBlank()) GONE else VISIBLE
        binding.txtInfo.let {
            it.text = info
            // Each call posts its own hide and never removes earlier ones. A message shown 3 s
            // after another is therefore hidden 2 s later.
            it.postDelayed(5_000) {
                binding.txtInfo.visibility = GONE
            }
        }
    }

    fun showNextEpisode(text: String) {
        // Only the container's visibility depends on the text; the text view is updated either
        // way.
        binding.nextEpisode.visibility = if (text.isBlank()) GONE else VISIBLE
        binding.txtNextEpisode.text = text
    }

    fun isControlsVisible(): Boolean {
        // Only controlsLayout is checked; topLayout and infoLayout are ignored.
        return binding.controlsLayout.visibility == VISIBLE
    }

    fun showControls() {
        binding.infoLayout.visibility = GONE
        // If the controls are already showing, nothing changes, so the focus position is kept.
        if (!binding.controlsLayout.isVisible) {
            binding.controlsLayout.visibility = VISIBLE
            binding.topLayout.visibility = VISIBLE
            // The focus request is posted so it runs after the views made visible here are
            // processed, and D-pad seeking then starts on the play button.
            binding.btnPlay.post { binding.btnPlay.requestFocus() }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (isControlsVisible() || binding.infoLayout.isVisible) {
            // Both key actions match. The down press hides the layers and is consumed. The
            // following up then arrives with the layers hidden and goes to normal dispatch.
            if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
                binding.controlsLayout.visibility = GONE
                binding.topLayout.visibility = GONE
                binding.infoLayout.visibility = GONE
                return true
            }
        }

        return super.dispatchKeyEvent(event)
    }

    // The player screens set the properties above in setter form.
    @JvmName("changeTitle") fun setTitle(value: String?) { title = value }
    @JvmName("changeCurrentTime") fun setCurrentTime(value: String?) { currentTime = value }
    @JvmName("changePlayingTime") fun setPlayingTime(value: String?) { playingTime = value }
    @JvmName("changeTotalTime") fun setTotalTime(value: String?) { totalTime = value }
    @JvmName("changeProgress") fun setProgress(value: Int) { progress = value }
    /**
     * The callbacks get the same renamed setters. onCancel has none and is assigned only through
     * its property.
     */
    @JvmName("changeOnPlayPause") fun setOnPlayPause(action: () -> Unit) { onPlayPause = action }
    @JvmName("changeOnSeekForward") fun setOnSeekForward(action: () -> Unit) { onSeekForward = action }
    @JvmName("changeOnSeekBackward") fun setOnSeekBackward(action: () -> Unit) { onSeekBackward = action }
    @JvmName("changeOnSubtitle") fun setOnSubtitle(action: () -> Unit) { onSubtitle = action }
    @JvmName("changeOnAspectRatio") fun setOnAspectRatio(action: () -> Unit) { onAspectRatio = action }
    @JvmName("changeOnAudio") fun setOnAudio(action: () -> Unit) { onAudio = action }
    @JvmName("changeOnInfo") fun setOnInfo(action: () -> Unit) { onInfo = action }
    @JvmName("changeOnExternalPlayer") fun setOnExternalPlayer(action: () -> Unit) { onExternalPlayer = action }

    /** The name other screens use for the controls' binding. */
    val controls: MovieControllerBinding get() = binding

    /**
     * show, setPlaying and setPlayerState are aliases for showControls and updatePlayPauseIcon.
     */
    fun show() = showControls()

    fun setPlaying(isPlaying: Boolean) = updatePlayPauseIcon(isPlaying)

    /** While the stream buffers the info line says so; it clears when playback goes on. */
    fun setLoading(loading: Boolean) {
        // Passing false hides the info line whatever it shows, including a showInfo message or a
        // seek text.
        binding.txtInfo.visibility = if (loading) VISIBLE else GONE
        if (loading) binding.txtInfo.text = "Loading..."
    }

    /**
     * Only PLAYING shows the pause icon; every other state shows the play icon.
     */
    fun setPlayerState(state: Player.State) = updatePlayPauseIcon(state == Player.State.PLAYING)

    /** Shows the pending seek ("+00:30 / 01:02:03") until an empty text clears it. */
    fun setSeekInfo(info: String) {
        binding.txtInfo.text = info
        // Unlike showInfo, this tests emptiness, not blankness, so a text of spaces stays visible.
        // There is no timer here, but a hide still pending from showInfo can clear it.
        binding.txtInfo.isVisible = info.isNotEmpty()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
