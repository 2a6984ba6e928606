/*
 * Builds a KeyPlayerBinding from an inflated root view by looking up three required children in
 * turn: a FragmentContainerView, the ivBack ImageView and a VideoView. The first child found
 * missing stops the lookup and throws a NullPointerException carrying that ID's resource name. The
 * container is only checked for presence and is not stored in the binding.
 */
package com.welbera.androidiptv.main.preview

import com.welbera.androidiptv.R
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import app.binding.KeyPlayerBinding
import com.welbera.androidiptv.views.KeyCapturingLayout
import dev.cydalor.onplayer.core.VideoView

class FragmentBindingFactory : (View) -> KeyPlayerBinding  {
    override fun invoke(view: View): KeyPlayerBinding {
        if (ViewBindings.findChildViewById<FragmentContainerView?>(view, 2131362104) != null) {
            val imageView = ViewBindings.findChildViewById<ImageView?>(view, R.id.ivBack)
            if (imageView != null) {
                val videoView = ViewBindings.findChildViewById<VideoView?>(view, 2131362542)
                if (videoView != null) {
                    // The root itself must be a KeyCapturingLayout, otherwise the cast throws
                    // ClassCastException.
                    return KeyPlayerBinding(view as KeyCapturingLayout, imageView, videoView)
                } else {
                    val resources: Resources = view.getResources()
                    val i: Int = 2131362542
                    val str = resources.getResourceName(i)
                    throw NullPointerException("Missing required view with ID: ".plus(str))
                }
            } else {
                val resources: Resources = view.getResources()
                val i: Int = R.id.ivBack
                val str = resources.getResourceName(i)
                throw NullPointerException("Missing required view with ID: ".plus(str))
            }
        } else {
            val resources: Resources = view.getResources()
            val i: Int = 2131362104
            val str = resources.getResourceName(i)
            throw NullPointerException("Missing required view with ID: ".plus(str))
        }
    }

    companion object {
        /**
         * Single shared instance, usable wherever a (View) -> KeyPlayerBinding function is
         * expected.
         */
        val BIND: FragmentBindingFactory = FragmentBindingFactory()
    }

}
