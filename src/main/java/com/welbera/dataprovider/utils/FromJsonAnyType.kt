/*
 * Captures the nullable Any type as a Gson TypeToken for untyped parsing.
 */
package com.welbera.dataprovider.utils

import com.google.gson.reflect.TypeToken

class FromJsonAnyType : TypeToken<Any?>()
