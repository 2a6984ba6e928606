package automatedsports

/** The automated sports guide, the screen app/main/callbacks names SportsFragment. */
typealias AutomatedSportsFragment = app.main.callbacks.SportsFragment
