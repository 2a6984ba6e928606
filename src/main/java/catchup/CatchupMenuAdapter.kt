package catchup

/** The menu column's adapter (days, categories) under the name the home menu uses. */
typealias CatchupMenuAdapter = app.menu.MenuAdapter
