/*
 * Draws a drop-shaped needle. updateIndicator rebuilds the path from the current size, padding and
 * width, and draw replays it rotated about the center by the angle plus 90 degrees.
 */
package app.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path

/**
 * Drop-shaped indicator built from two quadratic curves between the center and
 * a point near the top edge.
 */
class HeartIndicator(context: Context) :
    IndicatorShape<HeartIndicator>(context) {

    @JvmField
    val path = Path()

    init {
        setIndicatorWidth(16f * density)
    }

    override fun getTop() = speedometer!!.getPadding() + (0.18f * getViewSize())

    override fun updateIndicator() {
        path.reset()
        path.moveTo(getCenterX(), getCenterY())
        // Both curves use control points at 0.34 of the view size and meet at 0.18. With size 500
        // and padding 0, the tip is at y 90 and the controls are at y 170, offset by width to
        // either side.
        path.quadTo(
            getCenterX() - width,
            (0.34f * getViewSize()) + speedometer!!.getPadding(),
            getCenterX(),
            (0.18f * getViewSize()) + speedometer!!.getPadding()
        )
        path.quadTo(
            getCenterX() + width,
            (0.34f * getViewSize()) + speedometer!!.getPadding(),
            getCenterX(),
            getCenterY()
        )
        paint.color = color
    }

    override fun draw(
        canvas: Canvas,
        angle: Float
    ) {
        canvas.save()
        canvas.rotate(angle + 90f, getCenterX(), getCenterY())
        canvas.drawPath(path, paint)
        canvas.restore()
    }
}
