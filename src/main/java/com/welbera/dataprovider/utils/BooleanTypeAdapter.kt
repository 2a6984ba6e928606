package com.welbera.dataprovider.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BooleanTypeAdapter : JsonDeserializer<Boolean> {
    override fun deserialize(reader: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Boolean {
        reader?.let {
            val jsonElement = it.asJsonPrimitive
            // A numeric JSON value counts as true only when its integer part is 1, so 1.7 is true
            // and 2 is false; any other value goes through asBoolean.
            return if (jsonElement.isNumber) {
                val number = if (jsonElement.isNumber) jsonElement.asNumber.toInt() else jsonElement.asString.toInt()
                number == 1
            } else
                jsonElement.asBoolean
        }

        // A null reader gives false.
        return false
    }
}
