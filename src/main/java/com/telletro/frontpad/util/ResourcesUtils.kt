/*
 * String lookups through AppGlobals' context, in the current configuration or in a given locale.
 */
package com.telletro.frontpad.util

import android.content.res.Configuration
import androidx.annotation.StringRes
import java.util.Locale

object ResourcesUtils {
    @JvmStatic
    fun getString(@StringRes id: Int): String = AppGlobals.get().getString(id)

    @JvmStatic
    fun getStringWithLocal(@StringRes id: Int, locale: Locale): String {
        // The configuration is copied before setLocale, so the app's own resources keep their
        // locale.
        val config = Configuration(AppGlobals.get().resources.configuration).apply { setLocale(locale) }
        return AppGlobals.get().createConfigurationContext(config).getString(id)
    }
}
