/*
 * Keeps up to maxPoolSize released instances in a fixed array used as a stack: release stores at
 * index size and acquire takes the last one, so the most recently released instance comes back
 * first. Occupied slots are always indices 0 until size.
 */
package app.pool

open class SimplePool<T : Any>(
    maxPoolSize: Int
) {

    var size = 0
        private set

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
    }

    private val pool = arrayOfNulls<Any>(maxPoolSize)

    @Suppress("UNCHECKED_CAST")
    open fun acquire(): T? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val result = pool[lastPooledIndex] as T
            pool[lastPooledIndex] = null
            --size
            return result
        }
        return null
    }


    open fun release(instance: T): Boolean {
        // Compares identity across every slot, so releasing the same instance twice throws
        // IllegalStateException.
        if (any { it === instance }) {
            error("Already in the pool!")
        }

        return when {
            // When the pool is full, the instance is not stored and false is returned.
            size < pool.size -> {
                pool[size] = instance
                size++
                true
            }
            else -> false
        }
    }

    private inline fun any(predicate: (Any?) -> Boolean): Boolean {
        return pool.any(predicate)
    }
}
