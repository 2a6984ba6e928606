/*
 * Bundles several stateless callbacks into one class, two of which dispatch on the kind code set
 * by the constructors. As a listener event it reports a player release timeout for kind 1 and only
 * type-checks analytics listeners otherwise. As a bundle creator it rebuilds a live configuration
 * for kind 16 and a thumb rating for any other kind. The mapper, consumer and codec-selector roles
 * ignore the kind, and the companion holds helpers for null checks and string building.
 */
package app.callbacks3

import android.os.Bundle

import analytics.AnalyticsEvents
import analytics.AnalyticsListener
import drm.DrmSessionEventListener
import functions.Mapper
import kotlin.jvm.internal.Intrinsics
import media.Bundleable
import media.MediaItem
import media.Player
import media.Rating
import media.ThumbRating
import mediacodec.MediaCodecInfo
import mediacodec.MediaCodecSelector
import mediacodec.MediaCodecUtil
import mediautil.Assertions
import mediautil.Consumer
import mediautil.FlagSet
import mediautil.ListenerSet
import source.LoadEventInfo
import source.MediaLoadData

class MultiActionHandler(val kind: Int) : Mapper, ListenerSet.Event, Consumer, MediaCodecSelector,
    Bundleable.Creator {
    override fun invoke(o: Any?) {
        when (kind) {
            1 -> {
                val capsule = o as Player.Listener
                // Each listener receives its own new error wrapping a timeout exception; the
                // numeric codes are passed as given.
                capsule.onPlayerError(
                    PlayerError(
                        2, PlayerTimeoutException("Player release timed out."),
                        1003
                    )
                )
            }
            // the analytics listener is only type-checked here
            2, 3, 4, 5, 6 -> {
                o as AnalyticsListener
            }
            else -> {
                o as AnalyticsListener
            }
        }
    }

    override fun accept(o: Any?) {
        (o as DrmSessionEventListener.EventDispatcher).dispatch()
    }

    override fun apply(o: Any?): Any {
        return AnalyticsEvents(o as FlagSet)
    }

    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean
    ): List<MediaCodecInfo> {
        return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return when (kind) {
            16 -> {
                // Each missing key falls back to the default passed here, so an empty bundle gives
                // a configuration built only from those defaults.
                MediaItem.LiveConfiguration(
                    bundle.getLong(MediaItem.LiveConfiguration.FIELD_TARGET_OFFSET_MS, -9223372036854775807L),
                    bundle.getLong(MediaItem.LiveConfiguration.FIELD_MIN_OFFSET_MS, -9223372036854775807L),
                    bundle.getLong(MediaItem.LiveConfiguration.FIELD_MAX_OFFSET_MS, -9223372036854775807L),
                    bundle.getFloat(MediaItem.LiveConfiguration.FIELD_MIN_PLAYBACK_SPEED, -3.4028235E38f),
                    bundle.getFloat(MediaItem.LiveConfiguration.FIELD_MAX_PLAYBACK_SPEED, -3.4028235E38f)
                )
            }

            else -> {
                // The rating type in the bundle must be 3 or the argument check throws; a bundle
                // with no type reads -1 and fails.
                val isLocalPlaying = bundle.getInt(Rating.FIELD_RATING_TYPE, -1) == 3
                Assertions.checkArgument(isLocalPlaying)
                val isRemotePlaybackInfo =
                    bundle.getBoolean(ThumbRating.FIELD_RATED, false)
                // Without the rated flag the thumbs-up value is never read, and an unrated
                // ThumbRating is returned.
                if (isRemotePlaybackInfo) {
                    ThumbRating(
                        bundle.getBoolean(ThumbRating.FIELD_IS_THUMBS_UP, false)
                    )
                } else ThumbRating()
            }
        }
    }

    /**
     * The secondary constructors drop their arguments and only fix the kind: 7 here, 3 with a
     * long, 4 with load data, the given value with the three-argument form, and 2 with a media
     * item.
     */
    constructor(eventTime: AnalyticsListener.EventTime) : this(7)

    constructor(eventTime: AnalyticsListener.EventTime, value: Long) : this(3)

    constructor(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) : this(4)

    constructor(eventTime: AnalyticsListener.EventTime, value: Any?, kind: Int) : this(kind)

    constructor(eventTime: AnalyticsListener.EventTime, mediaItem: MediaItem, reason: Int) : this(2)

    companion object {
        @JvmStatic
        fun checkNotNullArgument(forFix: Int, message: String) {
            // Throws only when forFix is 0, with a message naming the argument. The stack trace is
            // trimmed through the Kotlin Intrinsics helper before throwing.
            if (forFix == 0) {
                val e = NullPointerException("$message must not be null")
                Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.getName())
                throw e
            }
        }

        @JvmStatic
        fun appendLong(value: Long, message: String): String {
            return "$message$value"
        }

        @JvmStatic
        fun appendTwo(sb: StringBuilder, message: String, message2: String): String {
            sb.append(message)
            sb.append(message2)
            return sb.toString()
        }
    }
}
