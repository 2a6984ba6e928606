package sidemenu

/** The side menu the main screen seeds into its navigation slot. */
typealias SideMenuFragment = app.fragment3.HomeMenuFragment
