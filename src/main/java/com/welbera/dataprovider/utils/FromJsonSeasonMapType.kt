/*
 * Captures HashMap<String, Season> as a Gson TypeToken, keeping key and value types.
 */
package com.welbera.dataprovider.utils

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Season

class FromJsonGson1 : TypeToken<HashMap<String, Season>>()
