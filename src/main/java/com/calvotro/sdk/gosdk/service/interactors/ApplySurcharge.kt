/*
 * Adds a credit surcharge to a tip request and returns the same request object, changed only when
 * three checks pass in order. Surcharging must be enabled for the merchant, and the BIN lookup
 * must report a credit card. For card-not-present requests, the zip must also be absent from the
 * deny list. Card-present requests skip the deny-list lookup entirely. The charge is built from
 * the merchant's additional-charge settings.
 */
package com.calvotro.sdk.gosdk.service.interactors

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetBinServiceResponse
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetZipCodeDenyList
import com.calvotro.sdk.v3.payment.client.model.TipRequest
import com.calvotro.sdk.v3.payments.AdditionalChargeType
import com.calvotro.sdk.v3.payments.MerchantInfo

import javax.inject.Inject

internal class ApplySurcharge @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val getZipCodeDenyList: GetZipCodeDenyList,
    private val getBinServiceResponse: GetBinServiceResponse
) : AuthorizedInteractor<TipRequest, TipRequest>(employeeRepository) {

    /**
     * The order keeps lookups cheap: the BIN service runs only after the enabled check, and the
     * deny list is requested only after the first two checks pass.
     */
    override suspend fun doWork(tipRequest: TipRequest): TipRequest {
        if (!isSurchargeEnabled()) return tipRequest
        val cardNumber = tipRequest.a()
        if (!isCreditCard(cardNumber)) return tipRequest
        val zip = tipRequest.h()
        val isCardPresent = tipRequest.f()
        if (!isZipInDeniedList(zip, isCardPresent)) {
            tipRequest.a(getAdditionalCharge())
        }
        return tipRequest
    }

    private fun isSurchargeEnabled() = merchant.isSurchargeEnabled()

    /**
     * Example: isCardPresent=true gives false, so isZipInDeniedList returns false without fetching
     * the list and the surcharge still applies.
     */
    private fun isZipCodeRequired(isCardPresent: Boolean) = !isCardPresent && isSurchargeEnabled()

    private suspend fun isCreditCard(cardNumber: String): Boolean {
        val binInfo = getBinServiceResponse.execute(cardNumber)
        return binInfo.isCreditCard
    }

    private suspend fun isZipInDeniedList(zip: String, isCardPresent: Boolean): Boolean {
        if (!isZipCodeRequired(isCardPresent)) return false
        val zipDenyList = getZipCodeDenyList.execute()
        return zipDenyList.elements.contains(zip)
    }

    // Builds the charge from the merchant's first enabled credit surcharge, or null if none exists.
    private fun getAdditionalCharge() = merchant
        .additionalCharges
        .firstOrNull { it.type == "CREDIT_SURCHARGE" && it.isEnabled }
        ?.let {
            MerchantInfo().apply {
                a(it.id)
                // The filter already fixed type to "CREDIT_SURCHARGE", so valueOf resolves that
                // constant and throws IllegalArgumentException if the enum has no such name.
                a(it.type?.let { type -> AdditionalChargeType.valueOf(type) })
                b(it.percentageDecimal)
                b(it.isEnabled)
            }
        }
}
