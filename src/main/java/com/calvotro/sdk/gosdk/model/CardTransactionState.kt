/*
 * Lists the states a card transaction can be in; each state carries the wire string that Gson uses
 * and that toString returns.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class CardTransactionState(val value: String) {

    /**
     * Unknown
     */
    @SerializedName("UNKNOWN")
    UNKNOWN("UNKNOWN"),

    /**
     * Pending
     */
    @SerializedName("PENDING")
    PENDING("PENDING"),

    /**
     * Closed
     */
    @SerializedName("CLOSED")
    CLOSED("CLOSED");

    override fun toString(): String = value

    companion object {

        fun encode(data: Any?): String? = (data as? CardTransactionState)?.toString()

        /**
         * Matches case-insensitively on the string form, so "closed" gives CLOSED. An enum
         * instance matches itself, and null or an unknown string gives null.
         */
        fun decode(data: Any?): CardTransactionState? {
            data?.toString()?.lowercase()?.let { encoded ->
                return CardTransactionState.values().firstOrNull {
                    data == it || encoded == it.toString().lowercase()
                }
            }
            return null
        }
    }
}
