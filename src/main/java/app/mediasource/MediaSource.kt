package app.mediasource

/**
 * Every field has a default, so callers can set any subset by name.
 */
data class MediaSource(
    var uri: String? = null,
    var useMediaCodec: Boolean = false,
    val overlayFormat: Int = -1,
    var userAgent: String = "OnePlayer",
    var dropFrames: Boolean = true,
    var bufferSize: Long = 1500,
    var retryOnError: Boolean = true,
    var retryInterval: Long = 5000,
    var isLooping: Boolean = false,
    val volume: Float = 100f,
)
