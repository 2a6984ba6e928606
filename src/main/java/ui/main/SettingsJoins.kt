/*
 * Aliases for the settings actions: a storage-permission wrapper and two dialog-button properties
 * typed as returning Any?. Each one adapts the callback to the dialog's own action type.
 */
package ui.main

import androidx.fragment.app.Fragment
import app.ui.dialog3.AppInfoDialogFragment
import app.ui.ensureStoragePermission as ensureStoragePermissionThen

// The settings actions reach these members under the names below.
internal fun Fragment.ensureStoragePermission(callback: () -> Any?) = ensureStoragePermissionThen { callback() }

/**
 * The setter stores a new wrapping lambda, so reading the property back returns that wrapper, not
 * the value assigned.
 */
internal var AppInfoDialogFragment.onPrimary: () -> Any?
    get() = onPrimaryAction
    set(value) { onPrimaryAction = { value() } }

internal var AppInfoDialogFragment.onSecondary: () -> Any?
    get() = onSecondaryAction
    set(value) { onSecondaryAction = { value() } }
