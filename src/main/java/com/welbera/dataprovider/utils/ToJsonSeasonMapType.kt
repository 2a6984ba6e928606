package com.welbera.dataprovider.utils

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Season

/**
 * This declares the same type as FromJsonGson1, kept as a separate class.
 */
class ToJsonGson1 : TypeToken<HashMap<String, Season>>()
