/*
 * Builds an on-screen keyboard from an inflated layout and turns each button tap into an Android
 * KeyEvent key code, which it passes to one callback. The constructor wires every button once.
 * Each click handler reads onKeyListener only when the tap happens, so the callback can be set or
 * replaced after construction. Taps made while it is null are dropped. The view sends only key
 * codes, with no shift or case state, so the receiver decides what each code means.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ViewKeyboardBinding

class OldKeyboardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Receives the KeyEvent key code of the tapped button. It may stay null, in which case taps do
     * nothing.
     */
    var onKeyListener: ((Int) -> Unit)? = null

    init {
        // Inflating with a null parent drops the layout parameters of the XML root, so addView
        // gives the keyboard FrameLayout's default match-parent parameters.
        val binding = ViewKeyboardBinding.inflate(LayoutInflater.from(context), null, false)
        addView(binding.root)
        // Digit keys map one to one onto KEYCODE_0 to KEYCODE_9, for example key7 sends
        // KeyEvent.KEYCODE_7.
        binding.key1.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_1) }
        binding.key2.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_2) }
        binding.key3.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_3) }
        binding.key4.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_4) }
        binding.key5.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_5) }
        binding.key6.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_6) }
        binding.key7.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_7) }
        binding.key8.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_8) }
        binding.key9.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_9) }
        binding.key0.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_0) }

        // Letter keys send the plain letter code, so a tap on keyQ sends KEYCODE_Q with no upper
        // or lower case information.
        binding.keyQ.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_Q) }
        binding.keyW.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_W) }
        binding.keyE.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_E) }
        binding.keyR.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_R) }
        binding.keyT.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_T) }
        binding.keyY.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_Y) }
        binding.keyU.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_U) }
        binding.keyI.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_I) }
        binding.keyO.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_O) }
        binding.keyP.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_P) }

        binding.keyA.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_A) }
        binding.keyS.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_S) }
        binding.keyD.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_D) }
        binding.keyF.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_F) }
        binding.keyG.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_G) }
        binding.keyH.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_H) }
        binding.keyJ.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_J) }
        binding.keyK.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_K) }
        binding.keyL.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_L) }
        // The clear button sends KEYCODE_CLEAR, which is a different code from backspace, so a
        // receiver can tell clearing everything apart from deleting one character.
        binding.keyClear.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_CLEAR) }

        binding.keyZ.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_Z) }
        binding.keyX.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_X) }
        binding.keyC.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_C) }
        binding.keyV.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_V) }
        binding.keyB.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_B) }
        binding.keyN.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_N) }
        binding.keyM.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_M) }

        binding.keyAt.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_AT) }
        // Backspace is reported as KEYCODE_DEL, the key that deletes backward, not as
        // KEYCODE_FORWARD_DEL.
        binding.keyBackspace.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_DEL) }
        binding.keyComma.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_COMMA) }
        binding.keyDash.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_MINUS) }
        // The done button is reported as KEYCODE_ENTER, so a receiver treats it like a hardware
        // Enter press.
        binding.keyDone.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_ENTER) }
        binding.keyDot.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_PERIOD) }
        binding.keyEquals.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_EQUALS) }
        binding.keyQuote.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_APOSTROPHE) }
        binding.keySearch.setOnClickListener { onKeyListener?.invoke(KeyEvent.KEYCODE_SEARCH) }

        binding.keySpace.setOnClickListener {
            onKeyListener?.invoke(KeyEvent.KEYCODE_SPACE)
        }
    }
}
