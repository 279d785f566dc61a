/*
 * Payment event of type GLOBAL_BIN_TRANSACTION_INFO that carries one GlobalBinInfo value.
 */
package com.calvotro.payment.model

class GlobalBinTransactionInfoEvent(val transactionInfo: GlobalBinInfo) : PaymentEvent(EventType.GLOBAL_BIN_TRANSACTION_INFO) {
}
