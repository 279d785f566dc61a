package com.calvotro.sdk.gosdk.core.data.constants

interface DataConstants {
    companion object {
        // Retrofit Qualifiers-Clover and CloverGo
        const val CLOVER_GO_RETROFIT = "CloverGo"

        const val CLOVER_OAUTH_RETROFIT = "CloverOAuth"

        // HTTP Clients
        const val CLOVER_HTTP_CLIENT = "CloverOkHttp"
        const val OAUTH_HTTP_CLIENT = "OAuthOkHttp"
        /**
         * Qualifier name for a separate HTTP client, kept distinct from CLOVER_HTTP_CLIENT and
         * OAUTH_HTTP_CLIENT.
         */
        const val CERT_HTTP_CLIENT = "CertOkHttp"

        const val CLOVER_GO_MOBILE_DEVICE_ID = "CloverGoMobileDeviceId"

        // Settings Prefs Keys
        const val PREF_AUTH_SERVER_URL = "PREF_AUTH_SERVER_URL"

        const val CERTIFICATE_PEM_PREFIX = "caPem"
    }

    /**
     * All constants pertaining to DOL requirements for contact and
     * contactless data
     * */
    interface DOL {
        /**
         * All constants for contact DOL requirements
         * */
        interface ContactType {
            companion object {
                const val AMOUNT = "amount"
                const val ONLINE = "online"
                const val RESPONSE = "response"
            }
        }

        /**
         * All constants for contactless DOL requirements
         * */
        interface ContactlessType {
            companion object {
                /**
                 * The "contactless_" prefix keeps these keys apart from the contact keys ONLINE
                 * and RESPONSE.
                 */
                const val ONLINE = "contactless_online"
                const val RESPONSE = "contactless_response"
            }
        }
    }

    /**
     * All constants for Network request methods
     * */
    interface RequestMethod {
        companion object {
            const val POST = "POST"
            const val PUT = "PUT"
        }
    }
}
