/*
 * Edit text that catches a released Back key before the input method consumes it. It reports the
 * key to its editor-action listener as the closeButton action, then handles the key as usual.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText(
    context: Context, attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    private var editorActionListener: TextView.OnEditorActionListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            editorActionListener?.onEditorAction(this, android.R.id.closeButton, event)
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Keeps its own reference to the listener so onKeyPreIme can reach it.
     */
    override fun setOnEditorActionListener(l: TextView.OnEditorActionListener?) {
        editorActionListener = l
        super.setOnEditorActionListener(l)
    }
}
