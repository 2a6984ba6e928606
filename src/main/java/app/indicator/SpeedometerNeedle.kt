/*
 * Draws a small triangular needle whose tip sits 5 density-scaled units below the padding plus the
 * speedometer width, fading to transparent toward its base. updateIndicator creates a new path and
 * gradient shader on each call. It must run before draw, since gradientPath is lateinit. getTop
 * and getBottom read the centerY that it sets.
 */
package app.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.Shader
import com.github.anastr.speedviewlib.Speedometer

/**
 * Triangular indicator placed just inside the speedometer's track, shaded from
 * the indicator color to transparent.
 */
class SpeedometerNeedle(context: Context) :
    IndicatorShape<SpeedometerNeedle>(context) {

    lateinit var gradientPath: Path

    /**
     * The Y position of the triangle's tip.
     */
    @JvmField
    var centerY: Float = 0f

    init {
        setIndicatorWidth(25f * density)
    }

    override fun getTop(): Float = centerY

    override fun getBottom(): Float = centerY + width

    override fun updateIndicator() {
        gradientPath = Path()

        val speedometerNeedleTopY = speedometer!!.getPadding() +
            (speedometer as Speedometer?)!!.getSpeedometerWidth()

        centerY = 5f * density + speedometerNeedleTopY

        gradientPath.moveTo(getCenterX(), centerY)
        gradientPath.lineTo(getCenterX() - width, centerY + width)
        gradientPath.lineTo(getCenterX() + width, centerY + width)
        gradientPath.moveTo(0f, 0f)

        // Keeping the same RGB with alpha 0 makes the gradient fade out rather than shift hue.
        val emptyAlphaColor = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color))
        val shader = LinearGradient(
            getCenterX(),
            centerY,
            getCenterX(),
            centerY + width,
            color,
            emptyAlphaColor,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
    }

    override fun draw(
        canvas: Canvas,
        angle: Float
    ) {
        canvas.save()
        canvas.rotate(angle + 90f, getCenterX(), getCenterY())
        canvas.drawPath(gradientPath, paint)
        canvas.restore()
    }
}
