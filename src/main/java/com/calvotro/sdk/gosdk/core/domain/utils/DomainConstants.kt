/*
 * Holds shared compile-time constants usable from both Kotlin and Java. The outer companion keeps
 * general domain values. The nested CompanionErrorCode companion keeps numeric error codes, read
 * as DomainConstants.CompanionErrorCode.NAME.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

interface DomainConstants {

    companion object {
        const val LAST_PAYMENT = "lastPayment"
        const val INVOICE_ID_MAX_LENGTH = 12

        const val GLOBAL_SIGNED_BIN_BUCKET_OFFSET: Int = 1000
    }


    /**
     * This nested interface declares no members to implement, so it only groups the error codes
     * under one name.
     */
    interface CompanionErrorCode {
        companion object {

            const val GENERIC_ERROR_CODE = 600
            const val NO_EMPLOYEE_LOGGED_IN_CODE = 601
            const val INVALID_SESSION = 604
            const val UNKNOWN_HOST_EXCEPTION = 607
            const val SSL_HANDSHAKE_EXCEPTION = 608
            const val SSL_PEER_UNVERIFIED_EXCEPTION = 609
            const val MISSING_ACCESS_TOKENS_ERROR = 623
            const val GATEWAY_KEY_INFO_NOT_FOUND = 621
            const val MERCHANT_SETTING_NOT_FOUND = 613
            const val INVALID_ORDER_ID_ERROR = 625
            const val INVALID_PAYMENT_ID = 627

            const val INVALID_GROUP_KEY = 631
            const val INVALID_EMPLOYEE_AND_MERCHANT_ID = 632
            const val EMPTY_ORDER_ITEMS = 633
            const val UNABLE_TO_FETCH_EMPLOYEE_MERCHANT = 634
            const val SURCHARGE_CHECK_FAILED = 637
            const val FAILED_TO_LOAD_READER_DATA = 638
            const val UNABLE_TO_SAVE_BIN_BUCKET_LIST = 647
            const val UNABLE_TO_GET_BIN_BUCKET_LIST = 648
            const val UNABLE_TO_GET_LATEST_BIN_BUCKET_TIME = 649
            const val UNABLE_TO_REMOVE_DELETED_BIN_BUCKETS = 650
            const val UNABLE_TO_GET_BIN_BUCKET = 650

            const val LOW_BATTERY = 661
            const val RKI_EXCEPTION = 662
            const val READER_TAMPERED = 663
            const val READER_NOT_PROVISIONED = 664
            const val FIRMWARE_UPDATE_FAILED = 665

            const val LIMITED_MODE = 800
        }
    }
}
