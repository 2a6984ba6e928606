package app.settings.models

/** One icon of the main screen's option column: action id, drawable and tint (-1 for none). */
data class ThemeOption(val id: Int, val iconRes: Int, val color: Int) {
    /**
     * Same value as [color]; -1 means no tint.
     */
    val tintColor: Int get() = color
}
