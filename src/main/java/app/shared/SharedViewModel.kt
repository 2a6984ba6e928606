package app.shared

/** The navigation list and the live player share the one settings view model (DI key shared.SharedViewModel). */
typealias SharedViewModel = shared.SharedViewModel
