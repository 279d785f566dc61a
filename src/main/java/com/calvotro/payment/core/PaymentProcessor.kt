package com.calvotro.payment.core

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.core.model.AidSelectionParams
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.BreakMode
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.TransactionType

/**
 * Contract for a payment processor: what it supports, how it routes application identifiers and
 * how it decrypts payloads.
 */
interface PaymentProcessor {

    fun getAccountConfig(): BreakMode

    fun isDecryption(): Boolean

    fun isOffline(): Boolean

    fun isSupported(cardType: CardType, transactionType: TransactionType): Boolean

    /**
     * Overload that also takes a string config map, so support can depend on configuration values
     * as well as card and transaction type.
     */
    fun isSupported(cardType: CardType, transactionType: TransactionType, config: Map<String?, String?>): Boolean

    fun parseDuration(config: Map<String?, String?>): Long

    fun buildRoute(aids: List<ApplicationIdentifier2?>?, selection: AidSelectionParams?, config: Map<String?, String?>, transactionType: TransactionType): List<ApplicationIdentifier2?>?

    fun getRetryCount(): Int

    /**
     * The result pairs an outcome flag with an error code; either may be null.
     */
    fun decryptPayload(payload: ByteArray?, transactionType: TransactionType): Pair<Boolean?, ErrorCode2?>

}
