package app.checks

/** Guava's CollectPreconditions.checkNonnegative, as the map builders call it. */
object ArgumentChecks {
    fun checkNonNegative(value: Int, name: String): Int {
        // Zero passes; the message names the argument and its value.
        require(value >= 0) { "$name cannot be negative but was: $value" }
        return value
    }
}
