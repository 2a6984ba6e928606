/*
 * Holds the settings for one playback: the stream address, decoder and buffering choices, retry
 * and timeout values, and how the player screen and its controller behave. As a data class, its
 * equals, hashCode and copy cover every constructor property, so changing a var also changes the
 * hash. Do not mutate an instance kept in a hashed collection. Most fields are var so screens can
 * adjust a source after building it. Only overlayFormat and volume are fixed at construction.
 */
package app.mediasource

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
    // Options the player screens set; autoPlay and playWhenReady decide whether playback starts once prepared.
    var isLive: Boolean = false,
    var title: String? = null,
    var autoPlay: Boolean = true,
    var resume: Boolean = false,
    var controllerTimeout: Int = 0,
    var showController: Boolean = false,
    var seekIncrement: Int = 0,
    var rewindIncrement: Long = 0,
    var fastForwardIncrement: Long = 0,
    var keepScreenOn: Boolean = false,
    var playWhenReady: Boolean = true,
    var showBuffering: Boolean = false,
    var errorDurationMs: Long = 0,
    var isSingleTrackType: Boolean = false,
    var retryIntervalMs: Long = 0,
    var autoRetryOnOrNetworkLoss: Boolean = false,
    var savePositionOnStop: Boolean = false,
    var resumeOnError: Boolean = false,
    var timeoutMs: Long = 0,
    var stallTimeoutMs: Long = 0,
    var showLoading: Boolean = false,
    var fullscreen: Boolean = false,
)

/** The name the multiscreen player code uses for this bean. */
typealias MediaSourceConfig = MediaSource
