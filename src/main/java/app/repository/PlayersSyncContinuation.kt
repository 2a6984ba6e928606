/*
 * Downloads the player list on the IO dispatcher and saves it, after the three built-in players,
 * to the "players_list" preference.
 */
package app.repository

import app.converters.PlayerOptions
import app.converters.deliverResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppRepository.syncPlayers(): Boolean {
    val responseBody = withContext(Dispatchers.IO) { appApi.players() }
    // A failure status or missing data returns false before anything is stored, so the saved list
    // stays as it was.
    if (!responseBody.isStatus) {
        return false
    }
    val list = responseBody.data ?: return false
    val players = mutableListOf(PlayerOptions.VLC_PLAYER, PlayerOptions.MX_PLAYER, PlayerOptions.DEFAULT_PLAYER)
    // Fetched players are numbered from 4 onwards
    players.addAll(list.mapIndexed { index, playerItem -> playerItem.apply { id = index + 4 } })
    settings.preferences.getValue("players_list").deliverResult(players)
    return true
}
