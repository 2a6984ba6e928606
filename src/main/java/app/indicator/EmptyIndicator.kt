/*
 * Implements an indicator shape whose update and draw both do nothing, so choosing it draws no
 * needle.
 */
package app.indicator

import android.content.Context
import android.graphics.Canvas

/**
 * Indicator that draws nothing.
 */
class EmptyIndicator(context: Context) : IndicatorShape<EmptyIndicator>(context) {
    override fun updateIndicator() {}
    override fun draw(
        canvas: Canvas,
        angle: Float
    ) {}
}
