/*
 * Protected-and-package visibility, counted as public API and shown as protected. Comparison
 * returns 0 for an equal level and null for Internal. It returns 1 against Private or
 * PrivateToThis and -1 for every other level. It normalizes to Protected.
 */
package app.visibility

import descriptors.VisibilityLevel
import descriptors.VisibilityLevels

internal class ProtectedAndPackageVisibility(name: String, isPublicAPI: Boolean) :
    VisibilityLevel(name, isPublicAPI) {
    override fun displayName(): String = "protected/*protected and package*/"

    override fun compareTo(visibility: VisibilityLevel): Int? {
        if (this == visibility) return 0
        // Not comparable with internal visibility
        if (visibility === VisibilityLevels.Internal) return null
        return if (VisibilityLevels.Private === visibility || VisibilityLevels.PrivateToThis === visibility) 1 else -1
    }

    override fun normalize(): VisibilityLevel = VisibilityLevels.Protected

    companion object {
        val PROTECTED_AND_PACKAGE = ProtectedAndPackageVisibility("protected_and_package", true)
    }
}
