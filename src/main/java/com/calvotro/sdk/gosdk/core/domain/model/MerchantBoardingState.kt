/*
 * Three fixed boarding outcomes: approved, declined or pending.
 */
package com.calvotro.sdk.gosdk.core.domain.model

enum class MerchantBoardingState {
    APPROVED,
    DECLINED,
    PENDING
}
