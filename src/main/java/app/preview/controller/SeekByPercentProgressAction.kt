/*
 * Emits percent on seekPercentProgressEvent, which catchupPercent exposes to collectors.
 */
package app.preview.controller

suspend fun seekByPercentProgress(
    liveControllerViewModel: LiveControllerViewModel,
    percent: Int
) {
    liveControllerViewModel.seekPercentProgressEvent.emit(percent)
}
