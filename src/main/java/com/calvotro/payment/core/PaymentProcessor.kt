/*
 * Declares what a payment processor exposes: its account mode, retry count and offline or ready
 * state, whether a card and transaction type are supported with or without extra string options, a
 * duration read from a string map, an ordered list of application identifiers for an entry mode,
 * and payload decryption.
 */
package com.calvotro.payment.core

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.BreakMode
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.TransactionType

interface PaymentProcessor {

    val accountConfig: BreakMode

    val retryCount: Int

    val isOffline: Boolean

    val isReady: Boolean

    fun isSupported(cardType: CardType, transactionType: TransactionType): Boolean

    fun isSupportedWithOptions(cardType: CardType, transactionType: TransactionType, options: Map<String, String>): Boolean

    fun parseDuration(map: Map<String, String>): Long

    fun buildRoute(appIdentifiers: MutableList<ApplicationIdentifier2>, entryMode: EntryMode2, adtlParams: Map<String, String>, transactionType: TransactionType): List<ApplicationIdentifier2>

    /**
     * The result pairs an outcome flag with an error code; the code may be null.
     */
    fun decryptPayload(payload: ByteArray, transactionType: TransactionType): Pair<Boolean, ErrorCode2?>

}
