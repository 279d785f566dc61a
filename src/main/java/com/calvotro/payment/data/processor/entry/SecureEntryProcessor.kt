/*
 * Extends the base key configuration with acquirer parameters, their version, tag database config,
 * terminal ID and a sequence counter value.
 */
package com.calvotro.payment.data.processor.entry

import android.content.Context
import com.calvotro.common.log.CommonLog
import com.calvotro.common.securepay.SecurePayHelper
import com.calvotro.payment.data.PaymentDeviceInfo
import com.calvotro.payment.data.processor.config.BaseEntryProcessor
import com.calvotro.payment.model.ExtendedRequest
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.KeyConfig

class SecureEntryProcessor(
    private val context: Context,
    processor: PaymentDeviceInfo
) : BaseEntryProcessor(context, processor) {

    override fun fetchPaymentRecord(config: KernelConfig?): KeyConfig {
        CommonLog.debug(this, "getSecureEntryProcessorParam(config)")
        // super.fetchPaymentRecord runs first, so a null config throws before the sequence counter
        // helper is called. TERMINAL_ID is passed as null if it is absent.
        return ExtendedRequest(
            super.fetchPaymentRecord(config),
            config!!.acquirerParameters,
            config.acquirerParamsVersion,
            config.tagDatabase.config,
            config.terminalParams["TERMINAL_ID"],
            SecurePayHelper.incrementTransactionSequenceCounter(context)
        )
    }
}
