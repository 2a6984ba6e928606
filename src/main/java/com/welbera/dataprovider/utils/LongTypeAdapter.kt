/*
 * Gson deserializer that reads a JSON primitive as a Long: a number keeps only its whole part, so
 * 3.9 gives 3, and a string is parsed as an integer.
 */
package com.welbera.dataprovider.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LongTypeAdapter : JsonDeserializer<Long> {
    override fun deserialize(reader: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long {
        return reader?.let { jsonElement ->
            val value = if (jsonElement.asJsonPrimitive.isNumber)
                if (jsonElement.asJsonPrimitive.isNumber) jsonElement.asJsonPrimitive.asNumber.toLong() else jsonElement.asJsonPrimitive.asString.toLong()
            else
                jsonElement.asJsonPrimitive.asString?.toLongOrNull()
            // A null from an unparsable string, or a null element, becomes 0L.
            return@let value
        } ?: 0L
    }
}
