/*
 * Computes HMAC-SHA256 signatures and returns them as text, or null after logging any exception
 * through Timber, for example the one thrown for an empty secret. The instance method signs a
 * payload with the injected secret. The companion method signs several joined values with a secret
 * passed per call. Both hex-encode the 32-byte digest as 64 lowercase characters, then
 * Base64-encode those characters without line breaks, which gives an 88-character result.
 */
package com.calvotro.sdk.gosdk.core.data.net

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import okhttp3.internal.and
import timber.log.Timber

class NetworkUtility @Inject constructor(private val secret: String) {

    /**
     * Create MAC using secret and return to the caller. If there is any error, it returns null
     */
    fun calculateHMAC(payload: String): String? {
        return try {
            val algorithm = Mac.getInstance(HMAC_SHA256)
            val secretKeySpec = SecretKeySpec(secret.toByteArray(), HMAC_SHA256)
            algorithm.init(secretKeySpec)
            bytesToHex(algorithm.doFinal(payload.toByteArray(StandardCharsets.UTF_8))).toByteArray()
                .let {
                    Base64.encodeToString(it, Base64.NO_WRAP)
                }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    companion object {
        private const val HMAC_SHA256 = "HmacSHA256"

        /**
         * Create MAC using secret and return to the caller. If there is any error, it returns null
         */
        fun calculateHMAC(apiKey: String, secret: String, timeStamp: String, nonce: String, payload: String): String? {
            // The signed message is apiKey, nonce, timeStamp and payload joined with no separator,
            // in that order, which differs from the parameter order.
            return try {
                val sk256 = Mac.getInstance("HmacSHA256")
                val secretKeySpec = SecretKeySpec(secret.toByteArray(), "HmacSHA256")
                sk256.init(secretKeySpec)
                (apiKey + nonce + timeStamp + payload).toByteArray(StandardCharsets.UTF_8).let {
                    bytesToHex(sk256.doFinal(it)).toByteArray().let {
                        Base64.encodeToString(it, Base64.NO_WRAP)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }

        /**
         * Convert byte array into hex string
         */
        private fun bytesToHex(bytes: ByteArray): String {
            val hexChars = StringBuilder(bytes.size shl 1)
            for (byte in bytes) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as
                // "ff", and %02x pads 10 to "0a".
                hexChars.append(String.format("%02x", byte and 0xFF))
            }
            return hexChars.toString()
        }
    }
}
