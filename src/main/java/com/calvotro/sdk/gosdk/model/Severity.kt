package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * Enumeration of Severity.
 *
 * Values: FATAL,ERROR
 */
@Suppress("EnumEntryName", "unused")
enum class Severity (val value: String) {

    /**
     * The SerializedName matches the value, so Gson and decode read the same text.
     */
    @SerializedName("FATAL") FATAL("FATAL"),
    @SerializedName("ERROR") ERROR("ERROR");

    /**
     * Override [toString()] to avoid using the enum variable name as the value, and instead use
     * [Severity.value] instead.
     *
     * @return custom value of the [Severity]
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Returns null for anything that is not a Severity, including strings.
         */
        fun encode(data: Any?): String? {
            if (data is Severity) {
                return data.toString()
            }
            return null
        }

        fun decode(data: Any?): Severity? {
            var result : Severity? = null
            data?.apply {
                val input = this.toString().lowercase(Locale.ROOT)
                for (e in Severity.values()) {
                    // Matching ignores case, so "fatal" gives FATAL. Null or unknown input returns
                    // null.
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
