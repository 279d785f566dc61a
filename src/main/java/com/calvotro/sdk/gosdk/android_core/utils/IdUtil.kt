/*
 * Builds random 13-character ids. Each character is drawn from a 32-symbol alphabet with
 * SecureRandom.
 */
package com.calvotro.sdk.gosdk.android_core.utils

import java.security.SecureRandom

/** Client-side ids in the 13-character base-32 form of server ids. */
object IdUtil {
    private const val ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ"
    private val random = SecureRandom()

    fun nextBase32Id(): String = String(CharArray(13) { ALPHABET[random.nextInt(32)] })
}
