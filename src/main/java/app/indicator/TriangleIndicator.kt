package app.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path

/**
 * Kite-shaped indicator running from the top edge down to the middle of the view.
 */
class TriangleIndicator(context: Context) :
    IndicatorShape<TriangleIndicator>(context) {

    @JvmField
    val arrowPath = Path()

    /**
     * The Y position where the kite shape is widest.
     */
    @JvmField
    var tipY = 0f

    init {
        setIndicatorWidth(12f * density)
    }

    override fun getBottom() = tipY

    override fun updateIndicator() {
        arrowPath.reset()
        arrowPath.moveTo(getCenterX(), speedometer!!.getPadding())
        // The kite runs from the top padding to half the view size. Its lowest point sits width
        // below tipY, but getBottom reports tipY.
        tipY = (getViewSize() * 0.5f + speedometer!!.getPadding())
        arrowPath.lineTo(getCenterX() - width, tipY)
        arrowPath.lineTo(getCenterX(), tipY + width)
        arrowPath.lineTo(getCenterX() + width, tipY)
        // Color is copied into paint on every update, so color changes take effect only after
        // updateIndicator.
        paint.color = color
    }

    override fun draw(
        canvas: Canvas,
        angle: Float
    ) {
        canvas.save()
        // The path points up, so the extra 90 degrees makes angle 0 point toward positive x, with
        // angles turning clockwise.
        canvas.rotate(angle + 90f, getCenterX(), getCenterY())
        canvas.drawPath(arrowPath, paint)
        canvas.restore()
    }
}
