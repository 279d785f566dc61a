/*
 * Holds the limits and switches for offline payments as immutable values. The defaults give a
 * seven-day offline window and null amount limits, and every boolean switch defaults to false.
 * Equality, hashing and the string form cover all eight properties, so two instances built from
 * the same arguments compare equal and can serve as map keys.
 */
package com.calvotro.payment.model

/**
 * Settings for offline payments.
 */
class OfflineSettings(
        /**
         * The supported offline mode.
         */
        val supportedOfflineMode : PaymentMode,

        val offlinePaymentsOverPromptThreshold : Boolean = false,

        /**
         * The max amount of each offline payment
         */
        val paymentAmtLimit : Int? = null,

        /**
         * The max amount of total offline payments
         */
        val totalPaymentAmtLimit : Int? = null,

        /**
         * The max number of days transaction is allowed for offline
         */
        val maxDaysOfflineAllowed : Int = 7,

        /**
         * Whether cashback is allowed in offline mode
         */
        val cashBackSupported : Boolean = false,

        /**
         * Whether pin entry is allowed in offline mode
         */
        val pinEntrySupported : Boolean = false,

        /**
         * Whether bypass the offline warning prompt
         */
        val bypassOfflinePrompt : Boolean = false
) {

    /**
     * Checks each property in declaration order and returns false at the first mismatch; a null
     * amount limit equals only another null limit.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineSettings) return false

        if (supportedOfflineMode != other.supportedOfflineMode) return false
        if (offlinePaymentsOverPromptThreshold != other.offlinePaymentsOverPromptThreshold)
            return false
        if (paymentAmtLimit != other.paymentAmtLimit) return false
        if (totalPaymentAmtLimit != other.totalPaymentAmtLimit) return false
        if (maxDaysOfflineAllowed != other.maxDaysOfflineAllowed) return false
        if (cashBackSupported != other.cashBackSupported) return false
        if (pinEntrySupported != other.pinEntrySupported) return false
        if (bypassOfflinePrompt != other.bypassOfflinePrompt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = supportedOfflineMode.hashCode()
        // A boolean adds 1 for true and 0 for false before the next multiply by 31; for example,
        // if only this flag is true, it adds 31^6 to the final value, with Int overflow wrapping
        // around.
        result = 31 * result + if (offlinePaymentsOverPromptThreshold) 1 else 0
        // A null amount limit hashes to 0, which keeps hashing in step with the null-equals-null
        // rule in equals.
        result = 31 * result + (paymentAmtLimit?.hashCode() ?: 0)
        result = 31 * result + (totalPaymentAmtLimit?.hashCode() ?: 0)
        result = 31 * result + maxDaysOfflineAllowed.hashCode()
        result = 31 * result + if (cashBackSupported) 1 else 0
        result = 31 * result + if (pinEntrySupported) 1 else 0
        result = 31 * result + if (bypassOfflinePrompt) 1 else 0
        return result
    }

    /**
     * Lists every property, so a logged instance shows the full offline configuration.
     */
    override fun toString(): String {
        return "OfflineSettings(supportedOfflineMode=$supportedOfflineMode, " +
                "offlinePaymentsOverPromptThreshold=$offlinePaymentsOverPromptThreshold, " +
                "paymentAmtLimit=$paymentAmtLimit, totalPaymentAmtLimit=$totalPaymentAmtLimit, " +
                "maxDaysOfflineAllowed=$maxDaysOfflineAllowed, " +
                "cashBackSupported=$cashBackSupported, " +
                "pinEntrySupported=$pinEntrySupported, " +
                "bypassOfflinePrompt=$bypassOfflinePrompt)"
    }


}
