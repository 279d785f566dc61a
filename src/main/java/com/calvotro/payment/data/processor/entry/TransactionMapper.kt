/*
 * Converts terminal management parameters into a PaymentConfig through one chained builder call in
 * the Converter2 companion, copying plain values directly. Enum-valued fields are carried over by
 * name into the common payments enums. A null source gives null, and a name with no matching
 * constant makes valueOf throw, which runCatching turns into null instead of failing the whole
 * conversion. Itemization messages go through toCommonItem one by one, using the same by-name rule
 * for each condition.
 */
package com.calvotro.payment.data.processor.entry

import com.calvotro.common.payments.ExchangePolicy
import com.calvotro.common.payments.MessageItem
import com.calvotro.common.payments.MessageItemCondition
import com.calvotro.common.payments.OfflineTxFinancialCapture
import com.calvotro.common.payments.OnlineTxFinancialCapture
import com.calvotro.common.payments.PaymentConfig
import com.calvotro.payment.data.binrange.BinRangeDefaults
import com.calvotro.payment.model.AcquirerParamsItem
import com.calvotro.payment.model.TerminalManagementParams
import com.calvotro.payment.tracking.placeholder.TrackingPlaceholder

class TransactionMapper : TrackingPlaceholder() {

    companion object Converter2 {
        /**
         * Setters are applied in chain order on one PaymentConfig, which is returned. A null
         * itemizationMessages list is passed to setMessageItems as null rather than as an empty
         * list.
         */
        fun toCommonPayment(params: TerminalManagementParams): PaymentConfig = PaymentConfig()
            .setIdentification(params.id)
            .setTerminalManagerId(params.terminalManagerId)
            .setVersion(params.version)
            .setOnlineTxFinancialCapture(
                BinRangeDefaults.let { mapper ->
                    runCatching {
                        mapper.let {
                            // An onlineFinancialCapture whose name is also an
                            // OnlineTxFinancialCapture constant maps to that constant; a name the
                            // target enum lacks yields null.
                            params.onlineFinancialCapture?.name?.let { name ->
                                OnlineTxFinancialCapture.valueOf(name)
                            }
                        }
                    }.getOrNull()
                }
            )
            .setOnlineTxCompletionExchangePolicy(
                BinRangeDefaults.let { mapper ->
                    runCatching {
                        mapper.let {
                            // Online and offline exchange policies both map into the same
                            // ExchangePolicy enum.
                            params.onlineExchangePolicy?.name?.let { name ->
                                ExchangePolicy.valueOf(name)
                            }
                        }
                    }.getOrNull()
                }
            )
            .setOnlineDelay(params.onlineDelay)
            .setOnlineMaxRetries(params.onlineMaxRetries)
            .setCompleteFailedOnlineTx(params.completeFailedOnlineTx)
            .setCompleteDeclinedOnlineTx(params.completeDeclinedOnlineTx)
            .setOfflineTxFinancialCapture(
                BinRangeDefaults.let { mapper ->
                    runCatching {
                        mapper.let {
                            // Offline capture uses its own enum, separate from the online one.
                            params.offlineFinancialCapture?.name?.let { name ->
                                OfflineTxFinancialCapture.valueOf(name)
                            }
                        }
                    }.getOrNull()
                }
            )
            .setOfflineTxCompletionExchangePolicy(
                BinRangeDefaults.let { mapper ->
                    runCatching {
                        mapper.let {
                            params.offlineExchangePolicy?.name?.let { name ->
                                ExchangePolicy.valueOf(name)
                            }
                        }
                    }.getOrNull()
                }
            )
            .setOfflineDelay(params.offlineDelay)
            .setOfflineMaxRetries(params.offlineMaxRetries)
            .setCompleteFailedOfflineTx(params.completeFailedOfflineTx)
            .setCompleteDeclinedOfflineTx(params.completeDeclinedOfflineTx)
            .setMessageItems(params.itemizationMessages?.map { toCommonItem(it) })
            .setProtectedCardData(params.protectedCardData)
            .setSplitTotals(params.splitTotal)
            .setTotalsPerCurrency(params.amountAvailabilityCheck)

        /**
         * Builds one MessageItem per acquirer item, copying path and value as they are.
         */
        private fun toCommonItem(item: AcquirerParamsItem): MessageItem {
            return MessageItem()
                .setPath(item.path)
                .setCondition(
                    BinRangeDefaults.let { mapper ->
                        runCatching {
                            mapper.let {
                                // A condition name missing from MessageItemCondition becomes null
                                // instead of aborting the message list.
                                item.condition?.name?.let { name ->
                                    MessageItemCondition.valueOf(name)
                                }
                            }
                        }.getOrNull()
                    }
                )
                .setValue(item.value)
        }
    }

}
