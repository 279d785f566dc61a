/*
 * Pairs each selectable locale with a string resource for its label.
 */
package com.telletro.frontpad.ui.state

import androidx.annotation.StringRes
import com.telletro.frontpad.R
import java.util.Locale

sealed class LocaleInfo(val locale: Locale, @StringRes val labelId: Int) {
    companion object {
        /**
         * English is the default locale.
         */
        val default: ENGLISH
            get() = ENGLISH

        /**
         * A new list is built on each read, with English first and then Chinese.
         */
        val options: List<LocaleInfo>
            get() = arrayListOf(
                ENGLISH, CHINA
            )
    }

    data object CHINA : LocaleInfo(Locale.CHINA, R.string.language_cn)
    data object ENGLISH : LocaleInfo(Locale.ENGLISH, R.string.language_en)
}
