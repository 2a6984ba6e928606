package player.preview

/** Preview actions run from the live controls. */
fun cyclePreviewAspect(viewModel: LivePlayerViewModel) = viewModel.cycleAspectRatio()

/**
 * Reloads the current channel in the preview player.
 */
fun refreshPlayer(viewModel: LivePlayerViewModel) = viewModel.reloadChannel()
