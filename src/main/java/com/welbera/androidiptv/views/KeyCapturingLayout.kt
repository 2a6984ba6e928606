/*
 * Sends every key event to a replaceable handler before normal dispatch. The default handler
 * returns true, so until one is assigned no key reaches the children.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout

class KeyCapturingLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var keyHandler: ((key: KeyEvent) -> Boolean) = { true }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (keyHandler.invoke(event)) {
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    companion object {
        const val NONE = 0
    }
}
