package com.welbera.dataprovider.models

/** A channel row read together with its favourite flag. */
class ChannelResult : Channel() {
    /**
     * This is not a Channel table column. It stays false unless the reading query sets it.
     */
    var isFavorite: Boolean = false
}
