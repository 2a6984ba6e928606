/*
 * Returns the same size on every call without waiting for anything. Two resolvers are equal when
 * their sizes are equal.
 */
package app.size

class FixedSizeResolver(private val size: Size) : SizeResolver {
    override suspend fun resolveSize() = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeResolver && size == other.size
    }

    override fun hashCode() = size.hashCode()
}
