/*
 * Four-line details panel with a logo, inflated from R.layout.details. It is filled through setter
 * methods that render HTML text and hide a line when given null. The line1 to line3 properties
 * read back the shown text and write through the same setters, so both paths behave alike.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.binding.DetailsViewBinding
import app.ui.decorateMarkers
import app.ui.setHtmlText
import coil.load
import com.welbera.androidiptv.R

class DetailsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Inflated without attaching, added by hand, then bound, so the binding wraps the child that
     * is this frame's only content.
     */
    private val binding =
        LayoutInflater.from(context).inflate(R.layout.details, this, false).also {
            addView(it)
        }.let(DetailsViewBinding::bind)

    fun clear() = with(binding) {
        imgItemLogo.isVisible = false
        txtLine1.text = ""
        txtLine2.text = ""
        txtLine3.text = ""
        txtLine4.text = ""
    }

    /**
     * Null hides the line but keeps both its space and its old text.
     */
    fun setLine1(text: String?) = with(binding) {
        text?.let {
            txtLine1.setHtmlText(it)
            txtLine1.isVisible = true
        } ?: run {
            txtLine1.isInvisible = true
        }
    }

    fun setLine2(text: String?) = with(binding) {
        text?.let {
            txtLine2.setHtmlText(it)
            txtLine2.decorateMarkers()
            txtLine2.isVisible = true
        } ?: run {
            txtLine2.isVisible = false
        }
    }

    fun setLine3(text: String?) = with(binding){
        text?.let {
            txtLine3.setHtmlText(it)
            txtLine3.isVisible = true
        } ?: run {
            txtLine3.isInvisible = true
        }
    }

    fun setLine4(text: String?) = with(binding) {
        text?.let {
            txtLine4.setHtmlText(it)
            txtLine4.isVisible = true
        } ?: run {
            txtLine4.isInvisible = true
        }
    }

    /**
     * Null leaves the logo's space empty, whereas clear() removes the logo from the layout.
     */
    fun setLogo(logo: String?) = with(binding) {
        logo?.let {
            imgItemLogo.isVisible = true
            imgItemLogo.load(logo) {
                size(150, 100)
            }
        } ?: run {
            imgItemLogo.isInvisible = true
        }
    }

    // The lines as the list callbacks set them, and the panel cleared before a mode's instructions.
    var line1: String?
        @JvmName("readLine1") get() = binding.txtLine1.text?.toString()
        /**
         * The custom JVM names keep the generated accessors from clashing with setLine1 above.
         * Reading after a null write returns the old, hidden text.
         */
        @JvmName("writeLine1") set(value) { setLine1(value) }
    var line2: String?
        @JvmName("readLine2") get() = binding.txtLine2.text?.toString()
        @JvmName("writeLine2") set(value) { setLine2(value) }
    var line3: String?
        @JvmName("readLine3") get() = binding.txtLine3.text?.toString()
        @JvmName("writeLine3") set(value) { setLine3(value) }
    fun clearAction() = clear()
}
