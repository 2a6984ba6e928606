package app.autosports

/** The automated sports guide (the screen app/main/callbacks names SportsFragment). */
typealias AutoSportsFragment = app.main.callbacks.SportsFragment
