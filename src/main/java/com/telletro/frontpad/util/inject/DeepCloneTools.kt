/*
 * Deep-copies an object by turning it into JSON with Gson and parsing it back as the same reified
 * type.
 */
package com.telletro.frontpad.util.inject

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object DeepCloneTools {
    inline fun <reified T> clone(obj: T): T {
        val type = object : TypeToken<T>() {}.type
        val gson = GsonBuilder().setLenient().disableHtmlEscaping().create()
        return gson.fromJson(gson.toJson(obj), type)
    }
}
