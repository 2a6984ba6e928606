package app.ui.dialog2

import kotlinx.coroutines.flow.MutableSharedFlow

/** Sends one event without suspending (the controller's click events). */
internal fun MutableSharedFlow<Unit>.trigger() = tryEmit(Unit)
