package com.welbera.dataprovider.models

import kotlinx.coroutines.sync.withLock

/** Fetches a VPN server's OpenVPN profile; data holds the .ovpn text typed as Any. */
suspend fun AppApi.getServerConfig(id: Int): Response<Any> = mutex.withLock {
    // A null reply gives an empty Response: status false, with no data or message.
    nativeAppApi.getVpnConfig(nativeAppApi.authToken, id)?.let {
        Response<Any>().apply {
            if (it.status == 200) data = it.body else message = it.body
            status = it.status == 200
        }
    } ?: Response()
}
