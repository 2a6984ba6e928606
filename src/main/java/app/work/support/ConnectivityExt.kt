/*
 * Forwards capability checks and callback removal to the platform. Because Kotlin prefers a member
 * over an extension with the same signature, the first two bodies call the platform methods rather
 * than themselves.
 */
package app.work.support

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities

internal fun ConnectivityManager.getNetworkCapabilities(network: Network?): NetworkCapabilities? {
    return getNetworkCapabilities(network)
}

internal fun NetworkCapabilities.hasCapability(networkCapability: Int): Boolean {
    return hasCapability(networkCapability)
}

internal fun ConnectivityManager.unregisterCallback(networkCallback: NetworkCallback) {
    unregisterNetworkCallback(networkCallback)
}
