@file:JvmName("CloverGoErrorKt")

package com.calvotro.sdk.gosdk.core.domain.model

import com.calvotro.sdk.gosdk.R
import com.calvotro.sdk.gosdk.common.i18n.UiMessage

/** Clover Go Employee's Auth Error for "no employee logged in" */
val noEmployeeLoggedInError = CloverGoError(
    code = 601,
    uiMessage = UiMessage.Resource(R.string.login_again_error_msg)
)

/** Clover Go Employee's Auth Error for an invalid session */
val invalidSessionError = CloverGoError(
    code = 604,
    uiMessage = UiMessage.Resource(R.string.invalid_token_error_message)
)

/**
 * Clover Go Employee's Auth Error for an invalid paymentId
 */
val invalidPaymentId = CloverGoError(
    code = 627,
    uiMessage = null
)

/**
 * Clover Go Merchant's Auth Error for invalid merchant enabled for employee
 */
val unableToFetchEmployeeMerchantError = CloverGoError(
    code = 634,
    uiMessage = null
)
