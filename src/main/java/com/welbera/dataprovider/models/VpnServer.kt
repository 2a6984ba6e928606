package com.welbera.dataprovider.models

/** A VPN server offered by the portal. */
data class VpnServer(val id: Int = 0, val location: String = "")
