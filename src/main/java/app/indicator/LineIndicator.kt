/*
 * Draws the needle as a stroked line whose lower end is the center Y scaled by length. For
 * example, with a center Y of 250 and length 0.5, the line ends at y 125.
 */
package app.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

/**
 * Straight line indicator from the top edge towards the center.
 *
 * @property length Normalized length of the line, within [0,1].
 */
class LineIndicator(context: Context, @JvmField val length: Float) :
    IndicatorShape<LineIndicator>(context) {

    @JvmField
    val linePath = Path()

    init {
        // A length outside 0 to 1 makes construction fail with IllegalArgumentException from
        // require.
        require(length in 0f..1f) {
            "Length must be between [0,1]."
        }
        setIndicatorWidth(8f * density)
    }

    override fun getBottom() = getCenterY() * length

    override fun updateIndicator() {
        linePath.reset()
        linePath.moveTo(getCenterX(), speedometer!!.getPadding())
        linePath.lineTo(getCenterX(), getCenterY() * length)
        paint.run {
            // Filling a single-segment path covers no area, so the paint is switched to STROKE
            // with the indicator width as the stroke width.
            style = Paint.Style.STROKE
            strokeWidth = width
            color = this@LineIndicator.color
        }
    }

    override fun draw(
        canvas: Canvas,
        angle: Float
    ) {
        canvas.save()
        canvas.rotate(angle + 90f, getCenterX(), getCenterY())
        canvas.drawPath(linePath, paint)
        canvas.restore()
    }
}
