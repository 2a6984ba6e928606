package app.results

/** The search screen under the name its channel callback (ActionCallback 10) uses. */
typealias ResultsFragment = app.search.SearchFragment
