/*
 * Builds a pin-shaped needle path on each updateIndicator call and draws it rotated to the current
 * angle. updateIndicator must run before draw, because draw only replays the stored path, and
 * arcTop also feeds getBottom.
 */
package app.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

/**
 * Pin-shaped indicator starting at a fifth of the view size, with its half circle
 * at three fifths.
 */
class BottomArcIndicator(context: Context) :
    IndicatorShape<BottomArcIndicator>(context) {

    @JvmField
    val path = Path()

    /**
     * The Y position of the arc's center.
     */
    @JvmField
    var arcTop = 0f

    init {
        setIndicatorWidth(12f * density)
    }

    override fun getTop() = getViewSize() / 5f + speedometer!!.getPadding()

    override fun getBottom() = arcTop

    override fun updateIndicator() {
        path.reset()
        path.moveTo(getCenterX(), getViewSize() / 5f + speedometer!!.getPadding())
        // With a view size of 500 and padding 10, the tip sits at y 110 and arcTop at y 310. The
        // two side lines reach out by width to each side at arcTop.
        arcTop = getViewSize() * 3f / 5f + speedometer!!.getPadding()
        path.lineTo(getCenterX() - width, arcTop)
        path.lineTo(getCenterX() + width, arcTop)
        path.addArc(
            RectF(
                getCenterX() - width,
                arcTop - width,
                getCenterX() + width,
                arcTop + width
            ),
            0f,
            180f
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
