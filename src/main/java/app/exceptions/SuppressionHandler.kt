/*
 * Adds one throwable to another as suppressed, using the inherited PlatformSupport behaviour when
 * the reflected Android SDK level is below 19, and Throwable.addSuppressed otherwise.
 */
package app.exceptions

import platform.PlatformSupport

open class SuppressionHandler : PlatformSupport() {
    override fun suppress(cause: Throwable, exception: Throwable) {
        // Below Android API 19 the base implementation is used instead of Throwable.addSuppressed.
        if (SdkVersionHolder.sdkInt != null && SdkVersionHolder.sdkInt < 19) {
            super.suppress(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    object SdkVersionHolder {
        /**
         * Computed once on first access; outside Android or on any reflection failure or
         * non-positive value this is null.
         */
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }
        catch (th: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
