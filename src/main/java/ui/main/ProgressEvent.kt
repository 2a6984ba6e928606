package ui.main

/**
 * show = false hides the indicator; the message is still delivered, so it can report the result.
 */
data class ProgressEvent(
    val show: Boolean,
    val message: String
) {
    /** The indicator is to be shown. */
    val loading: Boolean get() = show
}
