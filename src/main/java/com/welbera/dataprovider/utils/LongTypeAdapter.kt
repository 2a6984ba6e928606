package com.welbera.dataprovider.utils

import com.google.gson.g_2
import com.google.gson.h_2

class LongTypeAdapter : g_2<Long> {
    override fun a(reader: h_2?): Long {
        return reader?.let { jsonElement ->
            val value = if (jsonElement.c().h is Number)
                // Numbers are truncated, so 3.9 becomes 3.
                if (jsonElement.c().h is Number) jsonElement.c().k().toLong() else jsonElement.c().l().toLong()
            else
                jsonElement.c().l()?.toLongOrNull()
            return@let value
        } ?: 0L
    }
}
