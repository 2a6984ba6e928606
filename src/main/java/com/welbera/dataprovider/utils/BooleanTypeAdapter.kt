package com.welbera.dataprovider.utils

import com.google.gson.g_2
import com.google.gson.h_2

class BooleanTypeAdapter : g_2<Boolean> {
    override fun a(reader: h_2?): Boolean {
        reader?.let {
            val jsonElement = it.c()
            // A numeric JSON value counts as true only when its integer part is 1, so 1.7 is true
            // and 2 is false; any other value goes through e().
            return if (jsonElement.h is Number) {
                val number = if (jsonElement.h is Number) jsonElement.k().toInt() else jsonElement.l().toInt()
                number == 1
            } else
                jsonElement.e()
        }

        // A null reader gives false.
        return false
    }
}
