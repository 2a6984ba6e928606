package app.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

/**
 * Pin-shaped indicator: a triangle from the top edge closed by a half circle
 * at two thirds of the view size.
 */
class HalfArcIndicator(context: Context) :
    IndicatorShape<HalfArcIndicator>(context) {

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

    override fun getBottom() = arcTop

    override fun updateIndicator() {
        path.reset()
        path.moveTo(getCenterX(), speedometer!!.getPadding())
        // Viewsize 300 with padding 10 puts the arc center at 210.
        arcTop = getViewSize() * 2f / 3f + speedometer!!.getPadding()
        path.lineTo(getCenterX() - width, arcTop)
        path.lineTo(getCenterX() + width, arcTop)
        // addArc starts its own contour. Sweeping clockwise from 0 to 180 draws the lower half
        // circle, whose diameter matches the triangle base. getBottom reports arcTop, not the
        // arc's lowest point.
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
        // The extra 90 degrees turns the upward pin so angle 0 points toward positive x.
        canvas.rotate(angle + 90f, getCenterX(), getCenterY())
        canvas.drawPath(path, paint)
        canvas.restore()
    }
}
