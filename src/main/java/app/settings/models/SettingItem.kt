package app.settings.models

/**
 * Settings item
 */
data class SettingItem(
    val title: String,
    val id: Int,
    val subtitle: String,
    val description: Int,
    val icon: Int
)
