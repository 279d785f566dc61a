/*
 * String parsing and conversion helpers that mostly return a fallback value instead of throwing.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import android.net.Uri
import com.calvotro.sdk.gosdk.model.VoidReason
import timber.log.Timber

/**
 * Null and non-numeric input both give 0, so "12a" cannot be told apart from a real "0".
 */
fun String?.toIntSafe() = try {
    this?.toInt() ?: 0
} catch (nfe: NumberFormatException) {
    0
}


/**
 * Null gives null. A string with no scheme becomes the authority of a new https URI, and a string
 * with a scheme is returned as parsed.
 */
fun String?.relativeUrlToHttpsUri(): Uri? {
    return this?.let {
        val uri = try {
            Uri.parse(this)
        } catch (e: Exception) {
            Timber.e(e, "Unable to parse this uri $this")
            null
        }
        when {
            uri?.isRelative == true -> Uri.Builder().scheme("https").authority(this).build()
            uri?.isAbsolute == true -> uri
            else -> null
        }
    }
}

fun String.toDoubleValue(): Double {
    return try {
        this.toDouble()
    } catch (e: NumberFormatException) {
        0.0
    }
}

fun String.toLongValue(): Long {
    return try {
        this.toLong()
    } catch (e: NumberFormatException) {
        0
    }
}

/**
 * Needs the exact constant name; any other string falls back to FAILED.
 */
fun String.toVoidReasonEnum(): VoidReason {
    return try {
        java.lang.Enum.valueOf(VoidReason::class.java, this)
    } catch (e: Exception) {
        VoidReason.FAILED
    }
}

/**
 * Case-sensitive: only exactly "1" or "true" gives true, so "TRUE" and "yes" give false.
 */
fun String.toBoolean(): Boolean{
    return this == "1" || this == "true"
}


fun List<String>.containsCaseInsensitive(value: String?): Boolean {
    return any { it.equals(value, ignoreCase = true) }
}
