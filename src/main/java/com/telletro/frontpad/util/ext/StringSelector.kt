/*
 * Null-safe choices between two strings: getOrElse falls back to the second string when the first
 * is empty, and append joins both with a separator only when neither is empty.
 */
package com.telletro.frontpad.util.ext

import android.text.TextUtils

object StringSelector {

    fun getOrElse(string: String?, string2: String?): String {
        return if (TextUtils.isEmpty(string)) if (string2 == null) "" else string2 else string!!
    }

    fun append(string1: String?, string2: String?, separator: String): String {
        return if (TextUtils.isEmpty(string2))
            if (string1 == null) "" else string1
        else
            if (TextUtils.isEmpty(string1))
                if (string2 == null) "" else string2
            else
                string1 + separator + string2
    }
}
