package app.ui.dialog

import i0.k

/**
 * Subclasses of k that override dismiss; the base version does nothing.
 */
abstract class BaseDialogFragment : k() {

    open fun dismiss() {}
}
