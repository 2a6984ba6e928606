package app.ui.callbacks

import app.ui.settings.SettingsAdapter

/** Builds a screen's list adapter on first use; kind 7 is the settings list. */
class BindingFactory(private val kind: Int) : () -> Any {
    /**
     * Any kind but 7 throws on the first call, not at construction.
     */
    override fun invoke(): Any = when (kind) {
        7 -> SettingsAdapter()
        else -> throw IllegalArgumentException("No adapter of kind $kind")
    }
}
