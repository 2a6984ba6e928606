package app.model

/** Tells the screens showing [url] that its content changed. */
class UrlEvent(val url: String)
