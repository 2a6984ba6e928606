package app.theme.resources

import android.graphics.drawable.Drawable
import app.ui.setColorAndStroke
import app.ui.setGradientColors

/** The drawable helpers in the call form the theme code uses. */
internal fun setGradientColors(drawable: Drawable, start: Int, middle: Int, end: Int) = drawable.setGradientColors(start, middle, end)

/**
 * Arguments pass through in order to the app.ui extension; internal keeps it within this module.
 */
internal fun setColorAndStroke(drawable: Drawable, color: Int, strokeColor: Int, strokeWidth: Int) =
    drawable.setColorAndStroke(color, strokeColor, strokeWidth)
