/*
 * Wraps AidSelectionRules and forwards retry count, duration parsing, route building, payload
 * checks and both support checks to it unchanged. It answers three flags itself: accountConfig is
 * ALWAYS_BREAK, the processor reports offline, and readiness follows the device domain config.
 */
package com.calvotro.payment.data.processor.entry

import android.content.Context
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.core.PaymentProcessor
import com.calvotro.payment.data.processor.config.AidSelectionRules
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.BreakMode
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.TransactionType
import com.calvotro.device.CloverDomainConfig
import javax.inject.Inject

class ProcessorDelegate @Inject constructor(
    private val context: Context,
    private val delegate: AidSelectionRules,
) : PaymentProcessor {

    override val retryCount: Int
        get() = delegate.retryCount

    /**
     * Replaces the delegate's BREAK_ON_MULTIPLE_AIDS.
     */
    override val accountConfig: BreakMode
        get() = BreakMode.ALWAYS_BREAK

    /**
     * Ready only when the domain config is not production. The config is read on every access, so
     * nothing is cached here.
     */
    override val isReady: Boolean
        get() = !CloverDomainConfig.getInstance(context).isProd()

    /**
     * The delegate reports false here; this wrapper reports true.
     */
    override val isOffline: Boolean
        get() = true

    override fun parseDuration(map: Map<String, String>): Long {
        return delegate.parseDuration(map)
    }

    override fun buildRoute(
        list: MutableList<ApplicationIdentifier2>,
        entryMode: EntryMode2,
        map: Map<String, String>,
        transactionType: TransactionType
    ): List<ApplicationIdentifier2> {
        // Route results match AidSelectionRules exactly, including its cash-advance and common-AID
        // filtering.
        return delegate.buildRoute(list, entryMode, map, transactionType)
    }

    override fun decryptPayload(
        payload: ByteArray,
        transactionType: TransactionType
    ): Pair<Boolean, ErrorCode2?> {
        return delegate.decryptPayload(payload, transactionType)
    }

    override fun isSupported(
        type: CardType,
        transactionType: TransactionType
    ): Boolean {
        return delegate.isSupported(type, transactionType)
    }

    override fun isSupportedWithOptions(
        type: CardType,
        transactionType: TransactionType,
        options: Map<String, String>
    ): Boolean {
        return delegate.isSupportedWithOptions(type, transactionType, options)
    }
}
