/*
 * Defines four reasons a send-receipt request can fail, serialized by Gson and by encode as the
 * same string as the constant name, while decode maps loose input back to a constant.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * Enumeration of SendReceiptErrorCode.
 *
 * Values: INVALID_SEND_RECEIPT_REQUEST,EMPTY_ORDER_ID,INVALID_EMAIL_ADDRESS,INVALID_PHONE_NUMBER
 */
@Suppress("EnumEntryName", "unused")
enum class SendReceiptErrorCode (val value: String) {

    @SerializedName("INVALID_SEND_RECEIPT_REQUEST") INVALID_SEND_RECEIPT_REQUEST("INVALID_SEND_RECEIPT_REQUEST"),
    @SerializedName("EMPTY_ORDER_ID") EMPTY_ORDER_ID("EMPTY_ORDER_ID"),
    @SerializedName("INVALID_EMAIL_ADDRESS") INVALID_EMAIL_ADDRESS("INVALID_EMAIL_ADDRESS"),
    @SerializedName("INVALID_PHONE_NUMBER") INVALID_PHONE_NUMBER("INVALID_PHONE_NUMBER");

    /**
     * Override [toString()] to avoid using the enum variable name as the value, and instead use
     * [SendReceiptErrorCode.value] instead.
     *
     * @return custom value of the [SendReceiptErrorCode]
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Any argument that is not a SendReceiptErrorCode, such as the plain string
         * "EMPTY_ORDER_ID", yields null rather than a string.
         */
        fun encode(data: Any?): String? {
            if (data is SendReceiptErrorCode) {
                return data.toString()
            }
            return null
        }

        /**
         * Compares the lowercased toString of the input with each lowercased value, so
         * "Invalid_Email_Address" decodes to INVALID_EMAIL_ADDRESS; the loop stops at the first
         * hit, and null or unknown text returns null.
         */
        fun decode(data: Any?): SendReceiptErrorCode? {
            var result : SendReceiptErrorCode? = null
            data?.apply {
                val input = this.toString().lowercase(Locale.ROOT)
                for (e in SendReceiptErrorCode.values()) {
                    if (this == e || input == e.toString().lowercase(Locale.ROOT)) {
                        result = e
                        break
                    }
                }
            }
            return result
        }
    }
}
