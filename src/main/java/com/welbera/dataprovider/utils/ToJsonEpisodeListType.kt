package com.welbera.dataprovider.utils

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode

/**
 * This declares the same type as FromJsonEpisodeListType, kept as a separate class.
 */
class ToJsonEpisodeListType : TypeToken<List<Episode>>()
