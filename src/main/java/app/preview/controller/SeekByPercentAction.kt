/*
 * Emits percent on seekPercentEvent, suspending until collectors receive it.
 */
package app.preview.controller

suspend fun seekByPercent(
    liveControllerViewModel: LiveControllerViewModel,
    percent: Int
) {
    liveControllerViewModel.seekPercentEvent.emit(percent)
}
