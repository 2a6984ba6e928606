package com.welbera.dataprovider.utils

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode

/**
 * This declares the same type as FromJsonGson2, kept as a separate class.
 */
class ToJsonGson2 : TypeToken<List<Episode>>()
