/*
 * Returns the system's active default network, or null if none is active.
 */
package app.work.support

import android.net.ConnectivityManager
import android.net.Network

fun ConnectivityManager.getActiveNetwork(): Network? {
    return activeNetwork
}
