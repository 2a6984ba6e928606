/*
 * Shows a backdrop as either a video or a still image, using two stacked children with the image
 * drawn above the video. setBackdrop picks the mode: a video URL wins, then an image URL. A video
 * that ends or fails falls back to the image of the same backdrop. listener is called when the
 * shown backdrop changes, and noBackDropListener when a backdrop has neither URL.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import android.widget.VideoView
import androidx.core.view.isVisible
import app.ui.Backdrop
import coil.load
import com.welbera.androidiptv.R

class BackdropView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val videoView by lazy { VideoView(context) }
    private val imageView by lazy { ImageView(context) }

    /**
     * Reading the lazy views here creates them, so both children exist from construction. In the
     * layout editor a placeholder image is shown.
     */
    init {
        addView(videoView)
        addView(imageView)
        if (isInEditMode) {
            imageView.setImageResource(R.drawable.movie_thumbnail)
        }
    }

    var listener: (() -> Unit)? = null
    var noBackDropListener: (() -> Unit)? = null

    private fun setImageBackdrop(backdrop: Backdrop?) {
        // A null backdrop returns before anything changes, so the current view stays and listener
        // is not called.
        val backdrop = backdrop ?: return
        videoView.stopPlayback()
        videoView.isVisible = false
        imageView.isVisible = true
        imageView.load(backdrop.imageUrl) {
            crossfade(100)
            size(400, 250)
        }
        listener?.invoke()
    }

    private fun onImageBackdropLoaded(backdrop: Backdrop?) {
        listener?.invoke()
        setImageBackdrop(backdrop)
    }

    private fun setVideoBackdrop(backdrop: Backdrop?) {
        imageView.isVisible = false
        imageView.setImageBitmap(null)
        videoView.isVisible = true
        videoView.setVideoURI(Uri.parse(backdrop?.videoUrl))
        videoView.setOnPreparedListener(::onVideoBackdropPrepared)
        // Error and completion both fall back to the still image of the same backdrop.
        videoView.setOnErrorListener { player, _, _ ->
            onVideoBackdropError(player, backdrop)
        }
        videoView.setOnCompletionListener {
            onImageBackdropLoaded(backdrop)
        }
        videoView.start()
    }

    private fun onVideoBackdropPrepared(player: MediaPlayer) {
        player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        player.start()
    }

    private fun onVideoBackdropError(player: MediaPlayer, backdrop: Backdrop?): Boolean {
        // Any playback error ends video mode: the user sees a toast and the same backdrop's image
        // is loaded instead.
        Toast.makeText(context, "Backdrop loading failed", Toast.LENGTH_LONG).show()
        listener?.invoke()
        setImageBackdrop(backdrop)
        return false
    }

    fun setBackdrop(backdrop: Backdrop?) {
        // Example: a backdrop with a blank videoUrl and a non-blank imageUrl goes to the image
        // branch. With both blank, only noBackDropListener runs and the current view is left as it
        // is.
        when {
            backdrop == null -> {
                imageView.setImageBitmap(null)
                imageView.isVisible = false
                videoView.stopPlayback()
                listener?.invoke()
                videoView.isVisible = false
            }
            !backdrop.videoUrl.isNullOrBlank() -> {
                setVideoBackdrop(backdrop)
            }
            !backdrop.imageUrl.isNullOrBlank() -> {
                setImageBackdrop(backdrop)
            }
            else -> noBackDropListener?.invoke()
        }
    }
}
