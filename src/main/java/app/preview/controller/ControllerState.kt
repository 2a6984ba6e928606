package app.preview.controller

/**
 * Snapshot of the live overlay; totalTime and playingTime are in seconds when set from a program.
 */
data class ControllerState(
    val isControlsVisible: Boolean,
    val isProgramInfoVisible: Boolean,
    val isDpadVisible: Boolean,
    val isPlaying: Boolean,
    val subtitle: String,
    val totalTime: Long,
    val playingTime: Long,
    val info: String
) {
    /** The dimmed background shows behind the controls and the programme card. */
    val isBackgroundVisible: Boolean get() = isControlsVisible || isProgramInfoVisible
}
