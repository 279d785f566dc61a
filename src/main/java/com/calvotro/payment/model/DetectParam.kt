/*
 * Collects every input for a detect call: amount and currency, transaction type, contactless break
 * mode, allowed entry modes, flags, processor parameters, an optional transarmor key id and the
 * CVV read mode. All thirteen fields are constructor vals, and equals, hashCode and toString each
 * cover all of them in declaration order.
 */
package com.calvotro.payment.model

/**
 * Detect Parameters and fields used in invoking a detect call
 */

class DetectParam(
        val amount: Long,
        val type: TransactionType,
        val currencyCode: Int,
        val currencyExponent: Int,
        val ctlsMode: BreakMode,
        val supportedModes: List<CardEntryMode>,
        val isFinalAmountPending: Boolean,
        val isUseLastSwipeCardData: Boolean,
        val useZeroCvmLimit: Boolean,
        val params: Map<String, String>,
        val regionalProcessor: RegionalProcessor,
        val transarmorKeyId: String?,
        val dataReadMode: CvvMode) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetectParam) return false

        if (amount != other.amount) return false
        if (type != other.type) return false
        if (currencyCode != other.currencyCode) return false
        if (currencyExponent != other.currencyExponent) return false
        if (ctlsMode != other.ctlsMode) return false
        // List equality is ordered, so the same entry modes listed in a different order make two
        // params unequal.
        if (supportedModes != other.supportedModes) return false
        if (isFinalAmountPending != other.isFinalAmountPending) return false
        if (isUseLastSwipeCardData != other.isUseLastSwipeCardData) return false
        if (useZeroCvmLimit != other.useZeroCvmLimit) return false
        // Map equality ignores entry order and compares each key with its value.
        if (params != other.params) return false
        if (regionalProcessor != other.regionalProcessor) return false
        if (transarmorKeyId != other.transarmorKeyId) return false
        if (dataReadMode != other.dataReadMode) return false

        return true
    }

    override fun hashCode(): Int {
        // Long.hashCode folds the high and low 32 bits together; for an amount of 1500 the high
        // half is zero, so this starts at 1500.
        var result = amount.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + currencyExponent.hashCode()
        result = 31 * result + ctlsMode.hashCode()
        result = 31 * result + supportedModes.hashCode()
        // Each flag adds 1 when true and 0 when false, so flipping a single flag changes the final
        // hash.
        result = 31 * result + (if (isFinalAmountPending) 1 else 0)
        result = 31 * result + (if (isUseLastSwipeCardData) 1 else 0)
        result = 31 * result + (if (useZeroCvmLimit) 1 else 0)
        result = 31 * result + params.hashCode()
        result = 31 * result + regionalProcessor.hashCode()
        // A null key id contributes 0.
        result = 31 * result + (transarmorKeyId?.hashCode() ?: 0)
        result = 31 * result + dataReadMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "DetectParam(amount=$amount, type=$type, currencyCode=$currencyCode, " +
                "currencyExponent=$currencyExponent, ctlsMode=$ctlsMode, supportedModes=$supportedModes, " +
                "isFinalAmountPending=$isFinalAmountPending, isUseLastSwipeCardData=$isUseLastSwipeCardData, " +
                "useZeroCvmLimit=$useZeroCvmLimit, params=$params, regionalProcessor=$regionalProcessor, " +
                "transarmorKeyId=$transarmorKeyId, dataReadMode=$dataReadMode)"
    }
}
