package app.callbacks

import app.repository.AuthRepository
import app.repository.Authorize
import com.welbera.androidiptv.views.OldKeyboardView

// Members the callbacks call under these names.
internal suspend fun AuthRepository.authorize() = Authorize(this).authorize()

internal val OldKeyboardView.keyListener get() = onKeyListener
