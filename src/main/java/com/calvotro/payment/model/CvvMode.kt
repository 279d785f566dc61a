package com.calvotro.payment.model

/**
 * CVV Mode for data read
 */

enum class CvvMode(val value: String) {
    ENHANCED_CVV_MODE("enhancedCvv"),
    NONE("");

    /*
     * Use the companion object to encapsulate the lookup operation; unknown values map to NONE.
     */
    companion object Lookup {
        /**
         * Linear scan over all values; null or any string matching no value returns NONE, and an
         * empty string matches NONE directly.
         */
        fun fromValue(value: String?) : CvvMode {
            CvvMode.values().forEach {
                if(it.value == value) return it
            }
            return NONE
        }
    }
}
