package app.collect

/** The component map builders: a presized insertion-ordered map, read-only once built. */
object MapBase {
    class WorkerMapBuilder<K, V>(expectedSize: Int) {
        private val map = LinkedHashMap<K, V>(expectedSize)
        /**
         * A repeated key throws IllegalStateException instead of replacing the earlier value.
         */
        fun put(key: K, value: V) = apply { check(map.put(key, value) == null) { "duplicate key: $key" } }
        fun build(): Map<K, V> = java.util.Collections.unmodifiableMap(map)
    }
}
