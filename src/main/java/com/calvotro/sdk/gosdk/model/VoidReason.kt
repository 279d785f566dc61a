/*
 * Lists the reasons a void can carry, each holding a wire string equal to its constant name. Gson
 * reads and writes these strings through @SerializedName, while encode and decode convert by hand:
 * encode yields the string only for a VoidReason, and decode maps any object back through its
 * toString, returning null when nothing matches.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class VoidReason(val value: String) {
    @SerializedName("USER_CANCEL") USER_CANCEL("USER_CANCEL"),
    @SerializedName("TRANSPORT_ERROR") TRANSPORT_ERROR("TRANSPORT_ERROR"),
    @SerializedName("REJECT_SIGNATURE") REJECT_SIGNATURE("REJECT_SIGNATURE"),
    @SerializedName("REJECT_PARTIAL_AUTH") REJECT_PARTIAL_AUTH("REJECT_PARTIAL_AUTH"),
    @SerializedName("NOT_APPROVED") NOT_APPROVED("NOT_APPROVED"),
    @SerializedName("FAILED") FAILED("FAILED"),
    @SerializedName("AUTH_CLOSED_NEW_CARD") AUTH_CLOSED_NEW_CARD("AUTH_CLOSED_NEW_CARD"),
    @SerializedName("DEVELOPER_PAY_PARTIAL_AUTH") DEVELOPER_PAY_PARTIAL_AUTH("DEVELOPER_PAY_PARTIAL_AUTH"),
    @SerializedName("REJECT_DUPLICATE") REJECT_DUPLICATE("REJECT_DUPLICATE"),
    @SerializedName("REJECT_OFFLINE") REJECT_OFFLINE("REJECT_OFFLINE"),
    @SerializedName("GIFTCARD_LOAD_FAILED") GIFTCARD_LOAD_FAILED("GIFTCARD_LOAD_FAILED"),
    @SerializedName("USER_GIFTCARD_LOAD_CANCEL") USER_GIFTCARD_LOAD_CANCEL("USER_GIFTCARD_LOAD_CANCEL"),
    @SerializedName("DEVELOPER_PAY_TIP_ADJUST_FAILED") DEVELOPER_PAY_TIP_ADJUST_FAILED("DEVELOPER_PAY_TIP_ADJUST_FAILED"),
    @SerializedName("USER_CUSTOMER_CANCEL") USER_CUSTOMER_CANCEL("USER_CUSTOMER_CANCEL"),
    @SerializedName("FRAUD") FRAUD("FRAUD"),
    @SerializedName("REJECT_GREATER_APPROVED_AMOUNT") REJECT_GREATER_APPROVED_AMOUNT("REJECT_GREATER_APPROVED_AMOUNT");

    /**
     * Both encode and decode go through toString, so changing what it returns changes what they
     * produce and accept.
     */
    override fun toString(): String {
        return value
    }

    companion object {
        fun encode(data: Any?): String? {
            if (data is VoidReason) {
                return data.toString()
            }
            return null
        }

        // Matches by identity or by case-insensitive string value
        fun decode(data: Any?): VoidReason? {
            if (data != null) {
                // Lowercasing both sides lets, for example, the String "fraud" resolve to FRAUD.
                val name = data.toString().lowercase()
                for (value in values()) {
                    if (data === value || name == value.toString().lowercase()) {
                        return value
                    }
                }
            }
            // Null input and text matching no constant both end here with null.
            return null
        }
    }
}
