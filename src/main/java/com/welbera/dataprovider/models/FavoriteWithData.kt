package com.welbera.dataprovider.models

/**
 * A favourite with the title and icon of the channel, movie or series it points at (either may be
 * absent: the columns are nullable).
 */
class FavoriteWithData(val title: String?, val icon: String?) : Favorite()
