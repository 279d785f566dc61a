/*
 * Enumerates address verification outcomes for the zip code and street address checks. Each
 * constant's Gson name, value and toString equal the constant name, so the JSON and text forms
 * match.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class AvsResult(val value: kotlin.String) {
    @SerializedName(value = "SUCCESS")
    SUCCESS("SUCCESS"),

    @SerializedName(value = "ZIP_CODE_MATCH")
    ZIP_CODE_MATCH("ZIP_CODE_MATCH"),

    @SerializedName(value = "ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED")
    ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED("ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED"),

    @SerializedName(value = "ADDRESS_MATCH")
    ADDRESS_MATCH("ADDRESS_MATCH"),

    @SerializedName(value = "ADDRESS_MATCH_ZIP_NOT_CHECKED")
    ADDRESS_MATCH_ZIP_NOT_CHECKED("ADDRESS_MATCH_ZIP_NOT_CHECKED"),

    @SerializedName(value = "NEITHER_MATCH")
    NEITHER_MATCH("NEITHER_MATCH"),

    @SerializedName(value = "SERVICE_FAILURE")
    SERVICE_FAILURE("SERVICE_FAILURE"),

    @SerializedName(value = "SERVICE_UNAVAILABLE")
    SERVICE_UNAVAILABLE("SERVICE_UNAVAILABLE"),

    @SerializedName(value = "NOT_CHECKED")
    NOT_CHECKED("NOT_CHECKED"),

    @SerializedName(value = "ZIP_CODE_NOT_MATCHED_ADDRESS_NOT_CHECKED")
    ZIP_CODE_NOT_MATCHED_ADDRESS_NOT_CHECKED("ZIP_CODE_NOT_MATCHED_ADDRESS_NOT_CHECKED"),

    @SerializedName(value = "ADDRESS_NOT_MATCHED_ZIP_CODE_NOT_CHECKED")
    ADDRESS_NOT_MATCHED_ZIP_CODE_NOT_CHECKED("ADDRESS_NOT_MATCHED_ZIP_CODE_NOT_CHECKED");

    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Returns null for anything that is not an AvsResult, including a plain string.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = (data as? AvsResult)?.toString()
        /**
         * Compares the input to each constant directly, then as text lowercased without regard to
         * locale, so "Zip_Code_Match" gives ZIP_CODE_MATCH; null or unmatched input gives null.
         */
        fun decode(data: kotlin.Any?): AvsResult? {
            data ?: return null
            val data1 = "$data".lowercase()
            return AvsResult.values().firstOrNull { data == it || data1 == "$it".lowercase() }
        }
    }
}
