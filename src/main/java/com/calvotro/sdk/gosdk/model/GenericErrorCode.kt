/*
 * Lists generic failure codes, each holding a string equal to its Gson name, and converts between
 * these codes and strings. toString returns that string, and the companion's encode and decode
 * both build on it.
 */
package com.calvotro.sdk.gosdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Generic error codes that may be returned on a failure.
 */
@Keep
enum class GenericErrorCode(val value: String) {
    @SerializedName("UNKNOWN") UNKNOWN("UNKNOWN"),
    @SerializedName("UNAUTHORIZED") UNAUTHORIZED("UNAUTHORIZED"),
    @SerializedName("ILLEGAL_STATE") ILLEGAL_STATE("ILLEGAL_STATE"),
    @SerializedName("SETUP") SETUP("SETUP"),
    @SerializedName("INTERNAL_ERROR") INTERNAL_ERROR("INTERNAL_ERROR"),
    @SerializedName("BAD_REQUEST") BAD_REQUEST("BAD_REQUEST"),
    @SerializedName("ROOTED_DEVICE") ROOTED_DEVICE("ROOTED_DEVICE"),
    @SerializedName("EMPTY_PAYMENT_ID") EMPTY_PAYMENT_ID("EMPTY_PAYMENT_ID"),
    @SerializedName("OFFLINE") OFFLINE("OFFLINE");


    override fun toString(): String {
        return value
    }

    companion object {

        /**
         * Returns the code's string only for a GenericErrorCode; any other input, including null,
         * gives null.
         */
        fun encode(data: Any?): String? {
            if(data is GenericErrorCode) {
                return data.toString()
            }
            return null
        }

        /**
         * Compares the input's toString case-insensitively with each code's string and returns the
         * first match. For example, "offline" gives OFFLINE, while null or an unknown text gives
         * null.
         */
        fun decode(data: Any?): GenericErrorCode? {
            if ( data != null ) {
                val searchValue = data.toString().lowercase()
                GenericErrorCode.values().filter { searchValue == it.toString().lowercase() }
                    .forEach { return it }
            }
            return null
        }
    }
}
