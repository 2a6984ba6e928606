// Stand-in for the OpenVPN client's status and start/stop (de.blinkt.openvpn.core): connect/disconnect change the level and tell listeners; no tunnel.
package de.blinkt.openvpn.core

import android.content.Context
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

enum class ConnectionLevel { LEVEL_CONNECTED, LEVEL_NOTCONNECTED, LEVEL_AUTH_FAILED, UNKNOWN_LEVEL }

object VpnStatus {
    interface StateListener {
        fun updateState(state: String?, resId: Int, level: ConnectionLevel?, intent: Intent?)
    }

    private val listeners = CopyOnWriteArrayList<StateListener>()

    @Volatile
    var level = ConnectionLevel.LEVEL_NOTCONNECTED
        private set

    /**
     * Unlike the OpenVPN client, a new listener is not sent the last state.
     */
    fun addStateListener(listener: StateListener) { listeners += listener }

    fun removeStateListener(listener: StateListener) { listeners -= listener }

    internal fun update(next: ConnectionLevel) {
        level = next
        // resId 0: the stand-in has no status message resources.
        listeners.forEach { it.updateState(next.name, 0, next, null) }
    }
}

/** Profiles added by the app, kept for the run. */
object VpnProfileStore {
    val profiles = mutableListOf<VpnProfile>()

    fun addProfile(profile: VpnProfile, context: Context) {
        profiles.removeAll { it.name == profile.name }
        profiles += profile
    }
}

object VpnLauncher {
    var profile: VpnProfile? = null
        private set

    fun startVpn(profile: VpnProfile, context: Context) {
        this.profile = profile
        VpnStatus.update(ConnectionLevel.LEVEL_CONNECTED)
    }

    fun stop() {
        profile = null
        VpnStatus.update(ConnectionLevel.LEVEL_NOTCONNECTED)
    }
}
