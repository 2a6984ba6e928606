package com.welbera.androidiptv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.viewbinding.ViewBinding
import com.welbera.androidiptv.R

/** Binding of layout/fragment_splash: the intro video. */
class FragmentSplashBinding(private val rootView: FrameLayout, @JvmField val videoView: VideoView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentSplashBinding(view as FrameLayout, view.findViewById(R.id.videoView))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_splash, parent, attach))
    }
}
