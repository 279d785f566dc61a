/*
 * Picks or joins an item's English and Chinese names for a LanguageState. Single-language states
 * pass to StringSelector with the preferred name first. The bilingual states join both names in
 * the state's own order.
 */
package com.telletro.frontpad.ui.state

import android.text.TextUtils
import com.telletro.frontpad.util.ext.StringSelector

fun getNameWithLanguage(state: LanguageState, enName: String?, cnName: String?, separator: String) =
    with(StringSelector) {
        when (state) {
            LanguageState.ZH -> getOrElse(cnName, enName)
            LanguageState.EN -> getOrElse(enName, cnName)
            LanguageState.EN_ZH -> append(enName, cnName, separator)
            LanguageState.ZH_EN -> append(cnName, enName, separator)
        }
    }

/**
 * The names are joined on one line with " | ".
 */
fun getBilingualName1Line(state: LanguageState, enName: String?, cnName: String?) =
    getNameWithLanguage(state, enName, cnName, " | ")

/**
 * A newline separator stacks the two names.
 */
fun getBilingualName2Line(state: LanguageState, enName: String?, cnName: String?) =
    getNameWithLanguage(state, enName, cnName, "\n")

fun getBilingualNameBracket(state: LanguageState, enName: String?, cnName: String?) =
    with(StringSelector) {
        when (state) {
            LanguageState.ZH -> getOrElse(cnName, enName)
            LanguageState.EN -> getOrElse(enName, cnName)
            // If English is empty, only the Chinese name shows. For example, en "Rice" with cn
            // "Fan" gives "Rice (Fan)", and with cn empty it gives "Rice".
            LanguageState.EN_ZH ->
                if (TextUtils.isEmpty(enName)) cnName.orEmpty()
                else if (!TextUtils.isEmpty(cnName)) "$enName ($cnName)" else enName.orEmpty()

            // English is still tested first, so an empty English name yields the Chinese name
            // alone, with no brackets.
            LanguageState.ZH_EN ->
                if (TextUtils.isEmpty(enName)) cnName.orEmpty()
                else if (!TextUtils.isEmpty(cnName)) "$cnName ($enName)" else enName.orEmpty()
        }
    }
