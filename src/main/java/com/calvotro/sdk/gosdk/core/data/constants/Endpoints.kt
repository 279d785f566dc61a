/*
 * Builds relative endpoint paths by compile-time string templating and sorts a request URI into
 * one of three server types. Most paths start with the COMPANION_APP segment, and many nest under
 * shared merchant prefixes whose {merchantId}, {paymentId} and {orderId} placeholders match the
 * path-parameter names in the API constants. getEndpointType only tests for substrings in the URI
 * text, so the constants it checks also serve as markers for the AUTH, APIGEE and COS types.
 */
package com.calvotro.sdk.gosdk.core.data.constants

import java.net.URI

/**
 * Class to store all endpoints for the Go SDK.
 * */
class Endpoints {
    companion object {
        // Referenced by the constants below, so declared first.
        const val COMPANION_APP = "companionsdk"
        /**
         * These shared prefixes are private. The v3 prefixes use the plural merchants segment,
         * while the v2 prefix uses the singular merchant.
         */
        private const val V3_MERCHANT_CURRENT_PATH = "$COMPANION_APP/v3/merchants/current"
        private const val V3_MERCHANT_PATH = "$COMPANION_APP/v3/merchants/{merchantId}"
        private const val V2_MERCHANT_PATH ="$COMPANION_APP/v2/merchant/{merchantId}"
        /**
         * This query string is appended straight onto a path, so GET_MERCHANT_DETAIL becomes
         * companionsdk/v3/merchants/{merchantId}?expand=address,... with every expansion in one
         * expand parameter.
         */
        const val GET_MERCHANT_DETAIL_EXPANDS = "?expand=address,merchantPlan.module," +
                "properties,tenders,gateway,tipSuggestions,merchantBoarding,reseller"
        const val POST_AGGREGATE_REQUEST = "$COMPANION_APP/v1/merchants/{merchantId}/aggregate_request"
        const val POST_AGGREGATE_REQUEST_ACK = "$COMPANION_APP/v1/merchants/{merchantId}/aggregate_request/ack"

        // v3
        const val GET_OAUTH_TOKEN = "$COMPANION_APP/oauth/token"
        const val POST_OAUTH_REFRESH = "$COMPANION_APP/oauth/v2/refresh"
        const val GET_SERVER_FEATURE = "$COMPANION_APP/v3/merchants/{merchantId}/server_features"
        const val GET_PAYMENT_ALLOWED_TERRITORY ="$COMPANION_APP/v1/merchants/{merchantId}/payment_allowed_territory"
        const val GET_CURRENT_EMPLOYEE_FOR_A_MERCHANT = "$V3_MERCHANT_PATH/employees/current"
        const val GET_CURRENT_EMPLOYEE_FOR_CURRENT_MERCHANT = "$COMPANION_APP/v3/merchants/current/employees/current"
        const val GET_SCOPED_SETTINGS ="$V3_MERCHANT_PATH/scoped_settings"
        const val GET_PERMISSION_SETS ="$V3_MERCHANT_PATH/permission_sets"
        /**
         * The filter query is part of the constant itself, so this path already ends with
         * ?filter=surchargeProhibited=true.
         */
        const val GET_ZIPCODE_PROPERTIES_SURCHARGE ="$COMPANION_APP/v3/zipcode_properties?filter=surchargeProhibited=true"
        const val GET_ADDITIONAL_CHARGES ="$V3_MERCHANT_PATH/additional_charges"
        const val GET_ENTITLEMENTS = "$V3_MERCHANT_PATH/entitlements"

        // Reversal
        const val POST_PAYMENT_REVERSAL = "$COMPANION_APP/connect/go/v1/payment/reversal"

        // Update payment of merchant
        const val POST_UPDATE_PAYMENT = "$V3_MERCHANT_PATH/payments"

        // v2
        const val POST_TIP_ADJUST = "$V2_MERCHANT_PATH/payments/{paymentId}/tip_adjust"
        const val POST_CAPTURE_PREAUTH = "$V2_MERCHANT_PATH/payments/{paymentId}/capture_preauth"
        const val POST_SIGNATURE = "$V2_MERCHANT_PATH/payments/{paymentId}/signature"
        const val POST_BATCHES = "$V2_MERCHANT_PATH/orders/close_out"
        const val POST_SEND_RECEIPT = "$V2_MERCHANT_PATH/orders/{orderId}/send_receipt"
        const val POST_PAYMENT_NOTE = "$V2_MERCHANT_PATH/payments/{paymentId}/note"
        const val POST_BEACON = "$COMPANION_APP/v2/beacon"
        const val POST_COS_PAY = "$COMPANION_APP/cos/v1/pay" // COS signing endpoint
        const val POST_VOID_TRANSACTION = "$COMPANION_APP/cos/v1/payment/void" // COS signing endpoint

        /**
         * This path has no COMPANION_APP prefix, so getEndpointType matches it wherever
         * auth/v1/pay appears in a URI.
         */
        const val AUTH_PAY_PATH = "auth/v1/pay" // auth signing endpoint
        const val GET_MERCHANT_CURRENT_DETAIL =
            "$V3_MERCHANT_CURRENT_PATH$GET_MERCHANT_DETAIL_EXPANDS"

        const val GET_MERCHANT_DETAIL = "$V3_MERCHANT_PATH$GET_MERCHANT_DETAIL_EXPANDS"

        const val POST_LINE_ITEMS = "$V3_MERCHANT_PATH/orders/{orderId}/bulk_line_items"
        const val POST_CREATE_ORDER = "$V3_MERCHANT_PATH/orders/{orderId}"
        const val DELETE_ALL_LINE_ITEMS_ORDER = "$V3_MERCHANT_PATH/orders/{orderId}/line_items"
        const val GET_SIGNED_GLOBAL_BIN_BUCKETS = "$COMPANION_APP/v3/signed_global_bin_buckets"

        const val POST_DEVICE_PROVISION = "$COMPANION_APP/v3/device_provision"

        /**
         * This path is also outside COMPANION_APP. Any URI containing cgoping/v1/status is classed
         * as APIGEE.
         */
        const val GET_PING = "cgoping/v1/status"
        const val GET_BIN_SERVICE_ENCRYPTION_KEY = "$COMPANION_APP/binlookupservice/conf/publickey"
        const val GET_TERMINAL_PARAMS = "$COMPANION_APP/v2/internal/terminal/emv/config"

        const val POST_UPDATE_ROM_METADATA = "$COMPANION_APP/v2/internal/update_rom_metadata"

        const val POST_BIN_LOOKUP_SERVICE = "$COMPANION_APP/binlookupservice/card_details/card"

        const val UAPI_GO_SDK = "connect/go"
        const val GET_INGENICO_READER_PARAMS = "$COMPANION_APP/ingenico/readerParams"
        const val POST_SECURE_REPORTS = "$COMPANION_APP/v3/internal/secure_reports"
        const val POST_SOS = "$COMPANION_APP/sos"
        private const val V3_ACCOUNTS_PATH = "$COMPANION_APP/v3/accounts"

        /**
         * Converts the URI to text and checks substrings in a fixed order, where the first match
         * decides. For example, a URI ending in companionsdk/v2/beacon yields APIGEE, while one
         * ending in companionsdk/cos/v1/pay matches no marker and yields COS.
         */
        fun getEndpointType(uri: URI): EndpointType {
            val uriExp = uri.toString()

            // AUTH is tested first, so a URI containing both the auth pay path and an APIGEE
            // marker is classed as AUTH.
            return if (uriExp.contains(AUTH_PAY_PATH)) {
                EndpointType.AUTH
            } else if (uriExp.contains(POST_BEACON) ||
                uriExp.contains(GET_INGENICO_READER_PARAMS) ||
                uriExp.contains(GET_PING)
            ) {
                EndpointType.APIGEE
            } else {
                // This is the fallback for any URI that contains none of the four markers above.
                EndpointType.COS
            }
        }

        /**
         * Class to represent auth server endpoints type
         * */
        enum class EndpointType {
            /**
             * COS is the value getEndpointType returns by default.
             */
            COS,
            AUTH,
            APIGEE
        }
    }
}
