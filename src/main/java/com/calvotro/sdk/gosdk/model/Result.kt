/*
 * Result lists the possible result states. Each constant carries one string that serves three
 * roles: its Gson name, its value and its toString output. encode and decode convert between that
 * string and arbitrary values.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

/**
 * Result states, serialized by their string value.
 */
enum class Result(val value: String) {
    @SerializedName("SUCCESS")
    SUCCESS("SUCCESS"),
    @SerializedName("FAIL")
    FAIL("FAIL"),
    @SerializedName("INITIATED")
    INITIATED("INITIATED"),
    @SerializedName("VOIDED")
    VOIDED("VOIDED"),
    @SerializedName("VOIDING")
    VOIDING("VOIDING"),
    @SerializedName("VOID_FAILED")
    VOID_FAILED("VOID_FAILED"),
    @SerializedName("AUTH")
    AUTH("AUTH"),
    @SerializedName("AUTH_COMPLETED")
    AUTH_COMPLETED("AUTH_COMPLETED"),
    @SerializedName("DISCOUNT")
    DISCOUNT("DISCOUNT"),
    @SerializedName("OFFLINE_RETRYING")
    OFFLINE_RETRYING("OFFLINE_RETRYING"),
    @SerializedName("PENDING")
    PENDING("PENDING");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * The string is produced only for an actual Result, so any other input, including a plain
         * string, gives null.
         */
        fun encode(data: Any?): String? {
            return if (data is Result) data.toString() else null
        }

        /**
         * decode matches either the identical constant or a case-insensitive comparison of
         * toString. For example, "voided" or "Voided" both give VOIDED. Null or an unmatched value
         * gives null.
         */
        fun decode(data: Any?): Result? {
            if (data != null) {
                val value = data.toString().lowercase()
                return values().firstOrNull { (data === it) || (value == it.toString().lowercase()) }
            }
            return null
        }
    }
}
