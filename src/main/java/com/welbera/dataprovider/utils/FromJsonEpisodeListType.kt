/*
 * Captures List<Episode> as a Gson TypeToken, keeping the element type at runtime.
 */
package com.welbera.dataprovider.utils

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode

class FromJsonGson2 : TypeToken<List<Episode>>()
