package com.calvotro.sdk.gosdk.core.data.constants

class ApiConstants {
    /**
     * Constants pertaining to network API headers
     * */
    object HeaderConstants {
        const val HEADER_AUTHORIZATION = "Authorization"
        const val HEADER_MERCHANT_ID = "X-Clover-Merchant-Id"
        const val HEADER_RESELLER_ID = "X-Clover-Reseller-Id"
        /**
         * Lowercase names without the X-Clover prefix; the server must expect these exact
         * spellings, since header names are matched as text here.
         */
        const val HEADER_NONCE = "nonce"
        const val HEADER_TIMESTAMP = "timestamp"
        const val CONTENT_TYPE_APP_JSON = "Content-Type:application/json"
        const val APP_CONNECTION = "Connection"
        const val CLOVER_AUTH_SERVER = "X-Clover-Auth-Server"
        const val API_KEY = "apikey"

        // Clover assigned App Identifier
        const val APP_ID = "X-Clover-App-Identifier"

        // Remote app version
        const val APP_VER = "X-Clover-App-Version"

        // OS Type of the phone, example, "Android", "iOS" etc...
        const val OS_TYPE = "X-Clover-OS-Type"

        // OS version of the device
        const val OS_VERSION = "X-Clover-OS-Version"

        // Clover subtype of the device, example, "REGISTER", "GO", "MINI" etc...
        const val SUBTYPE = "X-Clover-SubType"

        // Clover access token
        const val ACCESS_TOKEN = "X-Clover-Access-Token"

        // Clover environment
        const val ENVIRONMENT = "X-Clover-Environment"

        // Device ID of the device
        const val DEVICE_ID = "X-Clover-Device-Id"

        // Device model, example, "Nexus 5", "iPhone 6+" etc...
        const val DEVICE_MODEL = "X-Clover-Device-Model"

        // Device language
        const val LANGUAGE = "X-Clover-Language"

        // Profile
        const val PROFILE = "X-Clover-Profile"

        const val DEVICE_TYPE = "X-Clover-Device-Type"

        const val FEATURE_SET = "X-Clover-FeatureSet"

        const val SDK_VERSION = "X-Clover-SDK-Version"
        const val UNIMPORTANT = "X-Unimportant"
        /**
         * A complete "name: value" header line built from UNIMPORTANT, so renaming UNIMPORTANT
         * changes this line too.
         */
        const val UNIMPORTANT_HEADER = "$UNIMPORTANT: true"

        const val DEVICE_MANUFACTURER = "X-Clover-Device-Manufacturer"
    }

    /**
     * Constants pertaining to network API query parameters
     * */
    object QueryConstants {
        const val QUERY_EXPAND = "expand"
        const val QUERY_FILTER = "filter"
        const val QUERY_READER_TYPE = "readerType"
        const val QUERY_CODE = "code"
        /**
         * Lowercase with underscores, unlike the camelCase query names around it, so each name
         * must match its endpoint exactly.
         */
        const val QUERY_CLIENT_ID = "client_id"
        const val QUERY_CLIENT_SECRET = "client_secret"
        const val QUERY_ORDER_BY = "orderBy"
        const val QUERY_LIMIT = "limit"
        const val QUERY_OFFSET = "offset"
        const val QUERY_MODIFIED_SINCE = "modifiedSince"
    }

    /**
     * Constants pertaining to network API path parameters
     * */
    object PathConstants {
        /**
         * Matches the {merchantId} placeholder in Endpoints; changing one without the other leaves
         * a path segment unfilled.
         */
        const val PATH_MERCHANT_ID = "merchantId"
        const val PATH_PAYMENT_ID = "paymentId"
        /**
         * Matches the {orderId} placeholder in Endpoints, for example in POST_LINE_ITEMS.
         */
        const val PATH_ORDER_ID = "orderId"
    }
}
