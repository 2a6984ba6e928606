package com.welbera.dataprovider.models

/** A theme's manifest.json: colours and drawables it overrides, its preview images; basePath is where it was unpacked. */
data class ThemeManifest(
    val colors: Map<String, Int> = emptyMap(),
    val drawables: Map<String, DrawableItem> = emptyMap(),
    val name: String = "",
    val previews: List<String> = emptyList(),
    var basePath: String = ""
) {
    /**
     * type says how value is read: IMAGE entries name an image, COLOR entries a colour.
     */
    data class DrawableItem(val type: Type, val value: String) {
        enum class Type { IMAGE, COLOR }
    }
}
