package ui.main

/** Where live playback shows: the preview slot (bottomBar) or the whole screen. */
enum class PlaybackMode { PREVIEW, FULLSCREEN }

/** Load state of the preview player. */
enum class LoadState { INITIAL }

/**
 * This is PlaylistManager's nested state, reachable under a short name in this package.
 */
typealias PlaybackState = PlaylistManager.PlaybackState

/** The preview player reads the playlist and the signed-in session from the main screen's model. */
typealias PlaylistViewModel = MainViewModel
