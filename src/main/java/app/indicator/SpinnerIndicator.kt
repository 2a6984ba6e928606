/*
 * Draws a needle as a line ending in a 20-degree arc on a circle of radius width around the
 * center, plus a stroked ring near that radius. updateIndicator rebuilds both paths, sets both
 * paints, and must run before draw. arcY, which it sets, is also what getBottom reports.
 */
package app.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.cos
import kotlin.math.sin

/**
 * Indicator made of a line ending in a short arc, plus a ring around the center.
 */
class SpinnerIndicator(context: Context) :
    IndicatorShape<SpinnerIndicator>(context) {

    @JvmField
    val arcPath = Path()
    @JvmField
    val circlePath = Path()
    @JvmField
    val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    /**
     * The Y position where the line meets the arc.
     */
    @JvmField
    var arcY = 0f

    init {
        setIndicatorWidth(12f * density)
    }

    override fun getBottom() = arcY

    override fun updateIndicator() {
        arcPath.reset()
        circlePath.reset()
        val startAngle = 260.0
        arcPath.moveTo(getCenterX(), speedometer!!.getPadding())
        // sin(260°) is about -0.985, so arcY lies roughly width above the view's middle. cos(260°)
        // is about -0.174, which puts the line's end slightly left of the middle.
        arcY = (
            (getViewSize() * 0.5f) + (sin(Math.toRadians(startAngle)) * width)
                .toFloat() + speedometer!!.getPadding()
        )
        arcPath.lineTo(
            (getViewSize() * 0.5f) + (cos(Math.toRadians(startAngle)) * width)
                .toFloat() + speedometer!!.getPadding(),
            arcY
        )
        arcPath.arcTo(
            RectF(
                getCenterX() - width,
                getCenterY() - width,
                getCenterX() + width,
                getCenterY() + width
            ),
            startAngle.toFloat(),
            20f
        )
        val circleStrokeWidth = width * 0.25f
        circlePath.addCircle(
            getCenterX(),
            getCenterY(),
            width - circleStrokeWidth * 0.5f + 0.6f,
            Path.Direction.CW
        )
        paint.color = color
        circlePaint.color = color
        circlePaint.strokeWidth = circleStrokeWidth
    }

    override fun draw(
        canvas: Canvas,
        angle: Float
    ) {
        canvas.save()
        canvas.rotate(angle + 90f, getCenterX(), getCenterY())
        canvas.drawPath(arcPath, paint)
        canvas.drawPath(circlePath, circlePaint)
        canvas.restore()
    }
}
