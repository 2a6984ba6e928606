/*
 * Resolves a square size from the display by using the longer screen side for both dimensions, so
 * 1080 by 2400 pixels gives 2400 by 2400. Equality follows the context.
 */
package app.size

import android.content.Context
import kotlin.math.max

class ContextSizeResolver(private val context: Context) : SizeResolver {
    override suspend fun resolveSize(): Size {
        val size = context.resources.displayMetrics.run { max(widthPixels, heightPixels) }.px
        return Size(size, size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ContextSizeResolver && context == other.context
    }

    override fun hashCode() = context.hashCode()
}
