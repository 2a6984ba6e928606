package app.settings.models

import com.welbera.dataprovider.models.VpnServer

/**
 * Stores the VPN server and the credentials to connect with
 */
data class ConfiguredVpn(
    val server: VpnServer, val username: String, val password: String
)
