// Stand-in for com.github.anastr:speedviewlib's Speedometer and TubeSpeedometer (the library is not served on
// Maven Central): a plain arc gauge with the members the speed test and app/indicator call.
package com.github.anastr.speedviewlib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.indicator.EmptyIndicator
import com.github.anastr.speedviewlib.components.indicators.Indicator
import kotlin.random.Random

open class Speedometer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var maxSpeed = 100f
    var speed = 0f
        private set
    var currentSpeed = 0f
        private set
    private var withTremble = true
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0xFF757575.toInt() }
    private val speedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0xFF00BCD4.toInt() }
    var indicator: Indicator<*>? = null
        set(value) {
            field = value
            value?.speedometer = this
            value?.updateIndicator()
            invalidate()
        }

    fun getPadding(): Float = maxOf(paddingLeft, paddingTop, paddingRight, paddingBottom).toFloat()
    /**
     * Fixed at 30dp in this stub, unlike the library, where the width can be set.
     */
    fun getSpeedometerWidth(): Float = 30f * resources.displayMetrics.density
    fun getSize(): Int = minOf(width, height)

    fun setWithTremble(withTremble: Boolean) {
        this.withTremble = withTremble
        stop()
    }

    /** Shows [speed] at once (clamped to 0..maxSpeed); with tremble on the needle settles within 1% of it. */
    fun setSpeedAt(speed: Float) {
        this.speed = speed.coerceIn(0f, maxSpeed)
        // A single random offset of up to 1% of maxSpeed; the library keeps the needle trembling
        // with an animation.
        currentSpeed = if (withTremble) (this.speed + (Random.nextFloat() * 2 - 1) * maxSpeed * 0.01f).coerceIn(0f, maxSpeed) else this.speed
        invalidate()
    }

    /** Settles the needle on the last speed set. */
    fun stop() {
        currentSpeed = speed
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        indicator?.updateIndicator()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = getPadding() + getSpeedometerWidth() / 2
        val oval = RectF(inset, inset, getSize() - inset, getSize() - inset)
        trackPaint.strokeWidth = getSpeedometerWidth()
        speedPaint.strokeWidth = getSpeedometerWidth()
        val sweep = 270f * currentSpeed / maxSpeed
        canvas.drawArc(oval, 135f, 270f, false, trackPaint)
        canvas.drawArc(oval, 135f, sweep, false, speedPaint)
        indicator?.draw(canvas, 135f + sweep)
    }
}

/** The tube gauge: the filled arc shows the speed, with no needle. */
class TubeSpeedometer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Speedometer(context, attrs) {
    init {
        indicator = EmptyIndicator(context)
    }
}
