package app.ui

/** What BackdropView shows behind the home UI: a still image, or a video that falls back to it. */
data class Backdrop(val imageUrl: String?, val videoUrl: String?)
