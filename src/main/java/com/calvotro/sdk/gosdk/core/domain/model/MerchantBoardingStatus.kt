package com.calvotro.sdk.gosdk.core.domain.model

enum class MerchantBoardingStatus {
    /**
     * Sits between declined and ready for processing.
     */
    ACCOUNT_CONDITIONALLY_READY,
    ACCOUNT_DECLINED, //Merchant cannot start processing.
    ACCOUNT_READY_FOR_PROCESSING //Merchant can start processing.
}
