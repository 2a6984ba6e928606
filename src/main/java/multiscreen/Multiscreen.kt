package multiscreen

import app.multiscreen.logic.MultiscreenAlphaOffFocusListener
import app.multiscreen.logic.MultiscreenAlphaOnFocusListener

/** The multiscreen screen's base and helpers under the names its fragment uses. */
typealias BaseFragment = ui.BaseFragment

/**
 * The app's multiscreen view model under the short name the fragment uses.
 */
typealias MultiscreenViewModel = com.welbera.androidiptv.multiscreen.MultiscreenViewModel

/** Focus on the primary pane gives it the sound; focus on the secondary pane gives that one the sound. */
typealias PrimaryFocusListener = MultiscreenAlphaOnFocusListener
typealias SecondaryFocusListener = MultiscreenAlphaOffFocusListener
