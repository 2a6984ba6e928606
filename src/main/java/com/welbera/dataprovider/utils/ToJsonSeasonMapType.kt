package com.welbera.dataprovider.utils

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Season

/**
 * This declares the same type as FromJsonSeasonMapType, kept as a separate class.
 */
class ToJsonSeasonMapType : TypeToken<HashMap<String, Season>>()
