package app.text

/** Only chars in [A-Z] are lowercased; the rest are appended as is. */
fun String.toAsciiLowerCase(): String {
    // Capacity equals the input length because each char maps to exactly one char, so the builder
    // never grows.
    val sb = StringBuilder(length)
    for (i in indices) {
        val c = this[i]
        sb.append(if (isUpperCaseAt(i, this)) c.lowercaseChar() else c)
    }
    return sb.toString()
}

/**
 * Only ASCII capitals count; accented or other non-ASCII uppercase letters are left untouched.
 */
fun isUpperCaseAt(i: Int, s: String): Boolean = s[i] in 'A'..'Z'

/** Uppercases the first char only if it is in [a-z]; an empty string is returned as is. */
fun String.capitalize(): String {
    if (isEmpty()) return this
    val c = this[0]
    return if (c in 'a'..'z') c.uppercaseChar().toString() + substring(1) else this
}
