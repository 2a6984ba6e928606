/*
 * Describes an installable app entry parsed from JSON: its id, name, package, install link,
 * description, banner and timestamps.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class AppItem(
    @SerializedName("id") private val id: Int,
    @SerializedName("name") private val name: String,
    @SerializedName("package_name") private val packageName: String,
    @SerializedName("install_url") private val installUrl: String,
    @SerializedName("description") private val description: String,
    @SerializedName("banner") private val banner: String,
    @SerializedName("created_at") private val createdAt: String,
    @SerializedName("updated_at") private val updatedAt: String
) {
    /**
     * The fields are private, so these getters are the only way to read them. createdAt and
     * updatedAt have no getter.
     */
    fun getId(): Int = id
    fun getName(): String = name
    fun getDescription(): String = description
    fun getBanner(): String = banner
    fun getInstallUrl(): String = installUrl
    fun getPackageName(): String = packageName
}
