package app.base

/** The view model of a grid screen under the details panel. */
typealias BaseViewModel = app.details.ContentViewModel
