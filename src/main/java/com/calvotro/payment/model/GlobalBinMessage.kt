/*
 * Wraps a GlobalBinInfo as a typed result tagged GLOBAL_BIN_TRANSACTION_INFO.
 */
package com.calvotro.payment.model

class GlobalBinMessage(val globalBinInfo: GlobalBinInfo) : TypedResult(ResultType.GLOBAL_BIN_TRANSACTION_INFO)
