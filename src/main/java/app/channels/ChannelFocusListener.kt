package app.channels

import android.view.View

/** Enlarges the focused channel card by 5%, like the other content cards. */
class ChannelFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // 1.0 restores the normal size when focus leaves.
        val scale = if (hasFocus) 1.05f else 1.0f
        v.scaleX = scale
        v.scaleY = scale
    }
}
