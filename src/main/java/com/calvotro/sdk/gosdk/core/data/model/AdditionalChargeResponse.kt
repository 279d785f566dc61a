/*
 * Maps a charge entry from a network response, where every field is optional, into the domain
 * AdditionalCharge type.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.core.domain.model.AdditionalCharge
import com.calvotro.sdk.gosdk.core.domain.utils.toBoolean

data class AdditionalChargeResponse(
    val id: String? = null,
    val type: String? = null,
    val percentageDecimal: String? = null,
    val enabled: String? = null
) {
    companion object {
        fun List<AdditionalChargeResponse>.toAdditionalCharges(): List<AdditionalCharge> {
            return map { it.toAdditionalCharge() }
        }
    }

    /**
     * A null percentage gives 0 and a null flag gives false; a percentage string such as "12.5"
     * makes toLong throw NumberFormatException.
     */
    fun toAdditionalCharge(): AdditionalCharge {
        return AdditionalCharge(
            id = id,
            type = type,
            percentageDecimal = percentageDecimal?.toLong() ?: 0L,
            isEnabled = enabled?.toBoolean() ?: false
        )
    }
}
