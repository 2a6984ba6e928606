/*
 * Registers a callback that follows whichever network the system currently uses as default.
 */
package app.work.support

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback

fun ConnectivityManager.registerDefaultCallback(networkCallback: NetworkCallback) {
    registerDefaultNetworkCallback(networkCallback)
}
