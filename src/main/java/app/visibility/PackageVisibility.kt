/*
 * Package-level visibility, shown as public with a package marker and not counted as public API.
 * It ranks above Private and PrivateToThis, below every other level, and normalizes to Protected.
 */
package app.visibility

import descriptors.VisibilityLevel
import descriptors.VisibilityLevels

internal class PackageVisibility(name: String, isPublicAPI: Boolean) : VisibilityLevel(name, isPublicAPI) {
    override fun displayName(): String = "public/*package*/"

    override fun compareTo(visibility: VisibilityLevel): Int? {
        if (this === visibility) return 0
        return if (VisibilityLevels.Private === visibility || VisibilityLevels.PrivateToThis === visibility) 1 else -1
    }

    override fun normalize(): VisibilityLevel = VisibilityLevels.Protected

    companion object {
        val PACKAGE: PackageVisibility = PackageVisibility("package", false)
    }
}
