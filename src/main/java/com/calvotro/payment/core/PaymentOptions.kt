/*
 * Declares a contract that checks string-keyed configuration maps, turns them or a kernel config
 * into key configs, and looks up bin range restrictions; a nested builder carries a single enabled
 * flag.
 */
package com.calvotro.payment.core

import com.calvotro.payment.model.BinRangeRestriction
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.KeyConfig
import com.calvotro.payment.model.SecEntryTypeInfo

interface PaymentOptions {

    fun isRetryable(config: Map<String?, String?>): Boolean

    fun isValid(config: Map<String?, String?>): Boolean

    fun findResponse(id: String?, secEntryType: SecEntryTypeInfo?): BinRangeRestriction?

    fun createRequest(config: Map<String?, String?>): KeyConfig?

    fun fetchPaymentRecord(config: KernelConfig?): KeyConfig?

    class Builder {
        private var enabled: Boolean = false

        fun getEnabled(): Boolean {
            return enabled
        }

        // Returns the same builder so calls can be chained; the flag starts false until set here.
        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }
    }
}
