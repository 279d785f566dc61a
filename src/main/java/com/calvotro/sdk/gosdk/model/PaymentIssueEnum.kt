/*
 * Lists the issues a payment result can report. Each constant's value equals its name, so Gson,
 * toString and encode all produce the same key.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class PaymentIssueEnum(val value: String) {

    @SerializedName("DUPLICATE_PAYMENT") DUPLICATE_PAYMENT("DUPLICATE_PAYMENT"),
    @SerializedName("OFFLINE_PAYMENT") OFFLINE_PAYMENT("OFFLINE_PAYMENT"),
    @SerializedName("PARTIAL_PAYMENT") PARTIAL_PAYMENT("PARTIAL_PAYMENT"),
    @SerializedName("SIGNATURE_REQUIRED") SIGNATURE_REQUIRED("SIGNATURE_REQUIRED"),
    @SerializedName("AVS_MISMATCH") AVS_MISMATCH("AVS_MISMATCH"),
    @SerializedName("CVV_MISMATCH") CVV_MISMATCH("CVV_MISMATCH"),
    @SerializedName("TOKENIZATION_FAILURE") TOKENIZATION_FAILURE("TOKENIZATION_FAILURE");


    override fun toString(): String = value

    companion object {
        /**
         * Returns null for anything that is not a PaymentIssueEnum, including null.
         */
        fun encode(data: Any?): String? {
            if (data is PaymentIssueEnum) {
                return data.toString()
            }
            return null
        }

        /**
         * Matching is case-insensitive on value, so "avs_mismatch" gives AVS_MISMATCH. Null or
         * unmatched input gives null, unlike the valueOf lookup PayResponse uses when reading a
         * parcel, which throws.
         */
        fun decode(data: Any?): PaymentIssueEnum? {
            if (data != null) {
                val code = data.toString().lowercase()
                for (e in values()) {
                    if (data === e || code == e.toString().lowercase()) {
                        return e
                    }
                }
            }
            return null
        }
    }
}
