// Stand-in for com.github.anastr:speedviewlib's Indicator (the library is not served on Maven Central): the
// needle base the shapes in app/indicator extend, with the members they use.
package com.github.anastr.speedviewlib.components.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.github.anastr.speedviewlib.Speedometer

abstract class Indicator<I : Indicator<I>>(context: Context) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val density = context.resources.displayMetrics.density
    var width = 0f
    var color = 0xFF2196F3.toInt()
    var speedometer: Speedometer? = null

    fun setIndicatorWidth(indicatorWidth: Float) {
        width = indicatorWidth
        if (speedometer != null) updateIndicator()
    }

    fun getCenterX(): Float = (speedometer?.getSize() ?: 0) / 2f
    fun getCenterY(): Float = (speedometer?.getSize() ?: 0) / 2f
    fun getViewSize(): Float = (speedometer?.getSize() ?: 0) - 2 * (speedometer?.getPadding() ?: 0f)
    open fun getTop(): Float = speedometer?.getPadding() ?: 0f
    open fun getBottom(): Float = getCenterY()

    /** Rebuilds the shape for the speedometer's current size. */
    abstract fun updateIndicator()

    /** Draws the shape turned to [angle] degrees (0 points right, clockwise). */
    abstract fun draw(canvas: Canvas, angle: Float)
}
