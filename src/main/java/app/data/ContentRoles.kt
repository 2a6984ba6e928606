package app.data

// The repositories a content screen's view model hands to its details state; DetailsState finds
// each role by its type.
typealias ContentRepository = Any
/**
 * All of these are Any, so the compiler never checks which role is passed.
 */
typealias ContentCache = Any
typealias ContentSource = Any
typealias ContentTracker = Any
