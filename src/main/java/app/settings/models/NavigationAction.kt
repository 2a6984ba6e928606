package app.settings.models

/** An option-column action, by the id of its ThemeOption (0 menu, 1 sync, 2 logout, 3 search, 4 full screen, 5 chat). */
data class NavigationAction(val id: Int)
