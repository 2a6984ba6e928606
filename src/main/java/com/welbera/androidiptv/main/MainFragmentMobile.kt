package com.welbera.androidiptv.main

import ui.main.MainFragment

/** The main screen on phones and tablets, whose navigation panel a switch opens and closes. */
class MainFragmentMobile : MainFragment() {
    /**
     * The switch's open and close map to the shared MainFragment calls.
     */
    fun expandPanel() = showNavLayout()

    fun collapsePanel() = adjustNavLayout()
}
