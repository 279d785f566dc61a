/*
 * Stores and reads single strings in one private preferences file; put uses apply, so the value is
 * in memory at once and on disk later, and get returns defaultValue for an absent key.
 */
package com.telletro.frontpad.data.cache

import android.content.Context

/**
 * Plain key-value strings in the app's shared preferences.
 */
object SharedPreferencesUtil {
    private const val FILE_NAME = "share_data"

    private fun sp(context: Context) = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(context: Context, key: String, value: String) {
        sp(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    operator fun get(context: Context, key: String, defaultValue: String): String? = sp(context).getString(key, defaultValue)
}
