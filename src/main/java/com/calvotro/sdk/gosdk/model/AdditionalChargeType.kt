/*
 * Lists additional charge kinds whose Gson names, value strings and toString output all equal the
 * constant names, with helpers that convert them to and from text.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class AdditionalChargeType(val value: kotlin.String) {
    @SerializedName(value = "INTERAC")
    INTERAC("INTERAC"),

    @SerializedName(value = "CREDIT_SURCHARGE")
    CREDIT_SURCHARGE("CREDIT_SURCHARGE"),

    @SerializedName(value = "CONVENIENCE_FEE")
    CONVENIENCE_FEE("CONVENIENCE_FEE"),

    @SerializedName(value = "INTERAC_V2")
    INTERAC_V2("INTERAC_V2"),

    @SerializedName(value = "DELIVERY_FEE")
    DELIVERY_FEE("DELIVERY_FEE");

    override fun toString(): kotlin.String = value

    companion object {
        fun encode(data: kotlin.Any?): kotlin.String? = (data as? AdditionalChargeType)?.toString()
        /**
         * Accepts the constant itself or any text equal to a constant name ignoring case, so
         * "interac_v2" gives INTERAC_V2; null or unmatched input gives null.
         */
        fun decode(data: kotlin.Any?): AdditionalChargeType? {
            data ?: return null
            val data1 = "$data".lowercase()
            return AdditionalChargeType.values().firstOrNull { data == it || data1 == "$it".lowercase() }
        }
    }
}
