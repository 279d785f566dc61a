/*
 * Builds and caches regional payment rules from terminal parameters, holding a mutex so concurrent
 * callers share one parameter map. Incoming parameters are merged into a stored map. When that map
 * changes, the rules, the EMV-side processor and the entry processor are all rebuilt from it. The
 * transaction operation mode parameter picks the processor implementations.
 */
package com.calvotro.payment.data.amount

import android.content.Context
import com.calvotro.common.log.CommonLog
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.core.regionalization.RegionalRulesFactory
import com.calvotro.payment.core.PaymentOptions
import com.calvotro.payment.core.PaymentProcessor
import com.calvotro.payment.model.PaymentRules
import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.data.PaymentDeviceInfo
import com.calvotro.payment.data.processor.config.AidSelectionRules
import com.calvotro.payment.data.processor.config.BaseEntryProcessor
import com.calvotro.payment.data.processor.entry.ProcessorDelegate
import com.calvotro.payment.data.processor.entry.SecureEntryProcessor
import com.calvotro.payment.data.response.selection.AppSelectionFilter
import com.obrelia.clovergo.reader.utils.ReaderPaymentConfig
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RegionalRulesProvider @Inject constructor(
    private val context: Context,
    private val dataSource: PaymentDeviceInfo
) : TokenService {

    private var paymentConfig: PaymentRules? = null

    /**
     * Collects every parameter ever passed in; keys are added or overwritten but never removed.
     */
    private val legacyTerminalParams: MutableMap<String, String> = mutableMapOf()

    // Lock for synchronized access to legacyTerminalParams
    private val mutex = Mutex()

    override suspend fun fetchTokenDetails(terminalParams: Map<String, String>): RegionalProcessor {
        mutex.withLock {
            // Map equality compares entries, so passing the same parameters again skips the
            // rebuild and returns the cached rules.
            if (legacyTerminalParams != terminalParams) {
                CommonLog.info(this, "set terminalParams, build paymentRules")
                terminalParams.forEach { (key, value) ->
                    legacyTerminalParams[key] = value
                }
                paymentConfig = buildPaymentConfig()
            }
            // If the first call passes an empty map, both maps are equal and nothing is cached, so
            // rules are built from no parameters on each such call.
            return paymentConfig ?: buildPaymentConfig()
        }
    }

    private fun buildPaymentConfig(): PaymentRules {
        // Given the terminal parameters we have, create the regional rules object
        val terminalParams = TerminalParams()
        legacyTerminalParams.forEach { (key, value) ->
            try {
                // Each key must exactly match a Param enum name; valueOf throws for anything else,
                // and that entry is logged and skipped without failing the build.
                terminalParams.setParam(TerminalParams.Param.valueOf(key), value)
            } catch (e: Exception) {
                CommonLog.error(
                    this,
                    e,
                    "exception while setParam for legacyTerminalParams for key: $key"
                )
            }
        }

        val regionalRules: RegionalPaymentRules = RegionalRulesFactory.newRegionalPaymentRules(terminalParams)

        val opMode = legacyTerminalParams[TerminalParams.Param.TRANSACTION_OPERATION_MODE.name]
        CommonLog.info(this, "opMode: $opMode")
        // A missing mode or 0 gives AID selection rules alone. Mode 2 wraps them in an app
        // selection filter and 4 hands them to a processor delegate. Any other number, such as 1,
        // uses a reader config without the regional rules. A non-numeric value makes toInt throw,
        // and nothing here catches it.
        val paymentsProcessor: PaymentProcessor = when (opMode?.toInt()) {
            null, 0 -> {
                AidSelectionRules(regionalRules)
            }
            2 -> {
                AppSelectionFilter(
                    regionalRules,
                    AidSelectionRules(regionalRules)
                )
            }
            4 -> {
                ProcessorDelegate(
                    context,
                    AidSelectionRules(regionalRules)
                )
            }
            else -> {
                ReaderPaymentConfig()
            }
        }

        val entryOpMode = legacyTerminalParams[TerminalParams.Param.TRANSACTION_OPERATION_MODE.name]
        CommonLog.info(this, "opMode: $entryOpMode")
        // This reads the same operation mode again: only 4 selects the secure entry processor, and
        // every other value, including a missing one, uses the base entry processor.
        val encryptionController: PaymentOptions =
            when (entryOpMode?.toInt()) {
                4 -> {
                    SecureEntryProcessor(context, dataSource)
                }

                else -> {
                    BaseEntryProcessor(context, dataSource)
                }
            }

        return PaymentRules(
            regionalRules = regionalRules,
            regionalEmvProcessor = paymentsProcessor,
            regionalSecureEntryProcessor = encryptionController
        )
    }
}
