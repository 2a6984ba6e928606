/*
 * Image view whose tint follows a color state list read from the IconView styled attributes at
 * construction.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.welbera.androidiptv.R

class IconView(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatImageView(context, attrs, 0) {

    /**
     * Setting it also sets imageTintList, so null clears the tint.
     */
    var color: ColorStateList? = null
        set(value) {
            field = value
            imageTintList = value
        }

    init {
        // Index 0 is the first IconView attribute, and the TypedArray is recycled once it has been
        // read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.IconView, 0, 0)
        color = array.getColorStateList(0)
        array.recycle()
    }
}
