package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * A live, movie or series category (categoryType); categoryOrder and locked are set by the app.
 */
data class Category(
    @SerializedName("category_id") var categoryId: Int = 0,
    @SerializedName("parent_id") var parentId: Int = 0,
    var categoryOrder: Int = 0,
    @SerializedName("category_name") var categoryName: String = "",
    var categoryType: String = "",
    @get:JvmName("isLocked") var locked: Boolean = false
)
