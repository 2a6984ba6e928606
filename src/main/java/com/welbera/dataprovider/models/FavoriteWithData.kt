package com.welbera.dataprovider.models

/** A favourite with the title and icon of the channel, movie or series it points at. */
class FavoriteWithData(val title: String, val icon: String) : Favorite()
