/*
 * Adapts repository, keyboard view and channel members to the names the callbacks call: authorize
 * delegates to an Authorize wrapper, keyListener reads onKeyListener, and getUrl forwards to
 * buildUrl.
 */
package app.callbacks

import app.repository.AuthRepository
import app.repository.Authorize
import com.welbera.androidiptv.views.OldKeyboardView
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User

// Members the callbacks call under these names.
internal suspend fun AuthRepository.authorize() = Authorize(this).authorize()

internal val OldKeyboardView.keyListener get() = onKeyListener

internal fun Channel.getUrl(user: User, server: Server, ext: String) = buildUrl(user, server, ext)
