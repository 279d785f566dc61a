/*
 * Turns a terminal parameter map into a KeyConfig and answers parameter flags and BIN restrictions
 * for secure card entry. fetchPaymentRecord copies the config's terminal params and hands them to
 * createRequest. Only fetchPaymentRecord can be overridden by subclasses; the other overrides are
 * final.
 */
package com.calvotro.payment.data.processor.config

import android.content.Context
import com.calvotro.giftcard.GiftCardChecker
import com.calvotro.payment.core.PaymentOptions
import com.calvotro.payment.data.PaymentDeviceInfo
import com.calvotro.payment.data.binrange.BinRangeResolver
import com.calvotro.payment.model.BinRangeRestriction
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.EncryptionFormat
import com.calvotro.payment.model.KeyConfig
import com.calvotro.payment.model.KeyScheme
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.SecEntryTypeInfo
import com.calvotro.payment.model.TrackDataFormat

open class BaseEntryProcessor(
    private val context: Context,
    private val processor: PaymentDeviceInfo
) : PaymentOptions {

    override fun fetchPaymentRecord(config: KernelConfig?): KeyConfig {
        return createRequest(HashMap(config!!.terminalParams))
    }

    final override fun createRequest(map: Map<String?, String?>): KeyConfig {

        // TRANSARMOR is chosen unless ENC_TYPE_SRED is "00" or the device connects over BLE; a
        // missing ENC_TYPE_SRED counts as not "00".
        val name = if (
            map["ENC_TYPE_SRED"] != "00" &&
            processor.getSupportedDevice() != DeviceInfo2.ConnectionType.BLE
        ) {
            KeyScheme.TRANSARMOR
        } else {
            KeyScheme.DUKPT
        }

        val entryTypeStr = map["ENC_FORMAT_SRED"]
        val type =  EncryptionFormat.ENC_FORMAT_NEXO.takeIf { entryTypeStr == "01" }
            ?: EncryptionFormat.ENC_FORMAT_DEFAULT

        val entrySource = TrackDataFormat.FORMAT_0
        val valStr = map["TRANSACTION_OPERATION_MODE"]
        // A missing mode gives 0, and a non-numeric one throws.
        val op = valStr?.toInt() ?: 0
        return KeyConfig(name, entrySource, type, op)
    }

    final override fun isValid(map: Map<String?, String?>): Boolean {
        // True only when the value parses to 1; an absent key gives false.
        return map["PIN_BYPASS_ALLOWED"]?.toInt() == 1
    }

    final override fun isRetryable(map: Map<String?, String?>): Boolean {
        // Parsed as (value ?: 1) == 1, so an absent key counts as 1 and returns true, while "0"
        // returns false.
        return map["DENY_COMPROMISED_TX"]?.toInt() ?: 1 == 1
    }

    final override fun findResponse(
        binText: String?,
        entryInfo: SecEntryTypeInfo?
    ): BinRangeRestriction {
        val tx = entryInfo!!.transactionType
        // The EBT package check comes before the gift-card check, so a BIN that matches both gets
        // (true, true, false). Without a transaction type, only the gift-card check runs.
        if (tx != null) {
            val resolver = BinRangeResolver(context, binText!!, tx)
            val pkg = resolver.resolvePackage(false)
            if (pkg != null && pkg == "com.calvotro.ebt") {
                return BinRangeRestriction(true, true, false)
            }
        }

        val giftLabel = GiftCardChecker.isGiftCardBin(context, binText!!, entryInfo.terminalParams)
        if (giftLabel) {
            return BinRangeRestriction(false, true, false)
        }

        return BinRangeRestriction()
    }
}
