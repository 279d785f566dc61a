/*
 * Enumerates the stages a card payment reports while it runs, each paired with a wire string equal
 * to its constant name. Gson reads and writes the @SerializedName strings, and encode and decode
 * convert the same strings by hand. Both paths go through toString, so they agree.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class PaymentProgressEvent(val value: String) {
    @SerializedName("SWIPE_INSERT_TAP_CARD")
    SWIPE_INSERT_TAP_CARD("SWIPE_INSERT_TAP_CARD"),

    @SerializedName("INSERT_OR_TAP_CARD")
    INSERT_OR_TAP_CARD("INSERT_OR_TAP_CARD"),

    @SerializedName("CARD_INSERTED")
    CARD_INSERTED("CARD_INSERTED"),

    @SerializedName("CARD_SWIPED")
    CARD_SWIPED("CARD_SWIPED"),

    @SerializedName("CARD_TAPPED")
    CARD_TAPPED("CARD_TAPPED"),

    @SerializedName("CARD_REMOVED")
    CARD_REMOVED("CARD_REMOVED"),

    @SerializedName("EMV_DIP_FAILED_TRY_AGAIN")
    EMV_DIP_FAILED_TRY_AGAIN("EMV_DIP_FAILED_TRY_AGAIN"),

    @SerializedName("REMOVE_CARD")
    REMOVE_CARD("REMOVE_CARD"),

    @SerializedName("EMV_CARD_SWIPED")
    EMV_CARD_SWIPED("EMV_CARD_SWIPED"),

    @SerializedName("CONTACTLESS_FAILED_TRY_CONTACT")
    CONTACTLESS_FAILED_TRY_CONTACT("CONTACTLESS_FAILED_TRY_CONTACT"),

    @SerializedName("SWIPE_FAILED")
    SWIPE_FAILED("SWIPE_FAILED"),

    @SerializedName("CUSTOMER_VALIDATION_REQ")
    CUSTOMER_VALIDATION_REQ("CUSTOMER_VALIDATION_REQ"),

    @SerializedName("MULTIPLE_CONTACTLESS_CARDS_DETECTED")
    MULTIPLE_CONTACTLESS_CARDS_DETECTED("MULTIPLE_CONTACTLESS_CARDS_DETECTED"),

    @SerializedName("REQUEST_IN_FLIGHT")
    REQUEST_IN_FLIGHT("REQUEST_IN_FLIGHT");

    /**
     * Returning the wire value rather than the name ties encode and decode to the constructor
     * argument, even though the two strings are the same for every constant here.
     */
    public override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Gets the value to be sent over wire from this enum instance.
         * @param data A PaymentProgressEvent enum instance.
         * @return The wire value.
         */
        fun encode(data: Any?): String? {
            return if (data is PaymentProgressEvent) {
                data.toString()
            } else {
                null
            }
        }

        /**
         * Gets the enum instance from a wire value.
         * @param data The value sent over wire.
         * @return A PaymentProgressEvent enum instance.
         */
        fun decode(data: Any?): PaymentProgressEvent? {
            // Lowercasing here and on each constant makes the match case-insensitive, so
            // "card_tapped" decodes to CARD_TAPPED.
            val wireValueString = data?.toString()?.lowercase()
            return if (data != null) {
                // An instance passed in directly matches by equality, and any other object matches
                // by its toString text. A string that names no constant yields null.
                values().find { (data == it) || (wireValueString == it.toString().lowercase()) }
            } else {
                null
            }
        }
    }
}
