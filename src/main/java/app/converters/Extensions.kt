package app.converters

/** True for any value but 0, as the server's 0/1 flags mean. */
fun Int.isNonZero(): Boolean = this != 0
