/*
 * Every member is a suspend function, so implementations may do I/O and callers must invoke them
 * from a coroutine.
 */
package com.calvotro.payment.model2

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.payment.model.BinBucket
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.OfflineSettings
import com.calvotro.payment.model.PlanInfo

/**
 * Contract for loading and submitting payment data.
 */
interface PaymentService {

    suspend fun loadCurrentPayment(): Merchant2

    suspend fun loadItems(): List<Merchant2.Option>

    suspend fun syncState()

    /**
     * Both the list and its entries are nullable, so callers must handle a null result and skip
     * null buckets.
     */
    suspend fun fetchTransactions(token: String, params: Map<String, String>): List<BinBucket?>?

    suspend fun loadTips(): List<Merchant2.TipSuggestion>

    suspend fun loadRefunds(): List<Merchant2.MerchantSetting2>

    suspend fun clearSession(): Employee2

    suspend fun submitBatch(options: List<Merchant2.Option>, amount: PlanInfo): Boolean

    /**
     * The context parameter is nullable, so implementations must cope with missing settings.
     */
    suspend fun authorize(
        token: Map<String, String>,
        transaction: Merchant2,
        context: TransactionSettings?,
        payload: Long,
    ): OfflineSettings
}
