/*
 * Loads VPN servers on IO; null data becomes an empty list.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.vpnServers() = withContext(Dispatchers.IO) { appApi.vpns() }.data ?: emptyList()
