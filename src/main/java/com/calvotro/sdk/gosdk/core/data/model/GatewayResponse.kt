/*
 * Parcelable gateway settings from the server, converted into the domain Gateway along with their
 * nested key info.
 */
package com.calvotro.sdk.gosdk.core.data.model

import android.os.Parcelable

import com.calvotro.sdk.gosdk.core.domain.model.Gateway
import kotlinx.parcelize.Parcelize

@Parcelize
data class GatewayResponse(
    val acquiringBackEnd: String?,
    val paymentGatewayApi: String?,
    val mid: String?,
    val mcc: String?,
    val keyPrefix: String?,
    val closingTime: String?,
    val keyInfo: KeyInfoResponse?
) : Parcelable {

    /**
     * The mid, mcc and closingTime fields are not carried into the Gateway.
     */
    fun toGateway(): Gateway = Gateway(
        acquiringBackEnd = acquiringBackEnd,
        paymentGatewayApi = paymentGatewayApi,
        keyPrefix = keyPrefix,
        keyInfo = keyInfo?.toKeyInfo()
    )
}
