/*
 * Builds cache keys for Uri data; android.resource URIs get the configuration's night-mode bits
 * appended, so day and night resources key apart.
 */
package app.image

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import n2.m_2

class UriKeyer : Keyer {
    override fun key(data: Any, requestContext: m_2): String {
        val uri = data as Uri
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$uri-${requestContext.a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            uri.toString()
        }
    }
}
