/*
 * Describes a merchant's payment tender and classifies it by comparing its labelKey against the
 * string constants and constant sets in the companion object. Every classification property is
 * recomputed from labelKey on each read, so changing labelKey at runtime changes the result at
 * once, since nothing is cached. The class is Serializable, and its fields are exposed through
 * @JvmField for Java callers. The enabled and visible constructor arguments are not properties
 * themselves; the init block at the end copies them into fields.
 */
package com.calvotro.core.api.tenders

import java.io.Serializable
import java.util.Locale

open class MerchantTender(
    @JvmField var id: String? = null,
    @JvmField var editable: Boolean = false,
    @JvmField var labelKey: String? = null,
    @JvmField var label: String? = null,
    @JvmField var opensCashDrawer: Boolean = false,
    enabled: Boolean = false,
    visible: Boolean = false,
    @JvmField var instruction: String? = null
) : Serializable {
    /**
     * Declared separately from the constructor parameter of the same name; the false initializer
     * runs first and the init block below then overwrites it with the argument.
     */
    @JvmField var enabled = false
    @JvmField var visible = false
    fun isSupportsTipOnTenderSelect(): Boolean {
        // A null labelKey is not in the set, so this returns false; because of the union below,
        // every key in LMP_TENDERS, such as UPI, also returns true.
        return SUPPORT_TIP_TENDERS.contains(labelKey)
    }

    val isAlipay: Boolean
        get() = labelKey != null && (labelKey == ALIPAY)
    val isTelecheck: Boolean
        get() = labelKey != null && (labelKey == TELECHECK)
    val isWeChat: Boolean
        get() = labelKey != null && (labelKey == WECHAT)
    /**
     * Matches both the production and the sandbox Gyft key; a null labelKey equals neither, giving
     * false.
     */
    val isGyft: Boolean
        get() = GYFT == labelKey || GYFT_DEV == labelKey
    val isLPM: Boolean
        get() = labelKey != null && LMP_TENDERS.contains(labelKey)
    val isArgDiscountCard: Boolean
        get() = ARG_DISCOUNT_CARD == labelKey
    /**
     * Only Alipay and WeChat get a secondary tag, the string form of Locale.SIMPLIFIED_CHINESE
     * (zh_CN); every other tender gets null.
     */
    val bilingualSecondaryLanguageTag: String?
        get() = if (isAlipay || isWeChat) Locale.SIMPLIFIED_CHINESE.toString() else null
    val isExternalIPGPayment: Boolean
        get() = labelKey != null && EXTERNAL_IPG_PAYMENT == labelKey
    val isPayPal: Boolean
        get() = labelKey != null && (labelKey == PAYPAL)
    val isVenmo: Boolean
        get() = labelKey != null && (labelKey == VENMO)
    /**
     * True for exactly the two tenders that QrPaymentRequest.resolveTender can resolve from a
     * reference id.
     */
    val isQrScan: Boolean
        get() = isPayPal || isVenmo
    val isCustomerFacing: Boolean
        get() = isAlipay || isWeChat || isEbt || isVenmo || isPayPal
    val isEbt: Boolean
        get() = labelKey != null && (labelKey == EBT)
    val isCash: Boolean
        get() = CASH == labelKey
    val isCreditOrDebit: Boolean
        get() = labelKey != null && (labelKey == CREDIT_CARD || labelKey == DEBIT_CARD)
    val isGiftCard: Boolean
        get() = labelKey != null && (labelKey == GIFT_CARD)
    val isGatewayTender: Boolean
        get() = GATEWAY_TENDERS.contains(labelKey)
    /**
     * Exact complement of isGatewayTender: for any labelKey, including null, exactly one of the
     * two is true, so a null key counts as external.
     */
    val isExternalTender: Boolean
        get() = !GATEWAY_TENDERS.contains(labelKey)
    val isSignaturelessTender: Boolean
        get() = SIGNATURELESS_TENDERS.contains(labelKey)
    val isTipsIntrinsicallyLocked: Boolean
        get() = TIP_LOCKED_TENDERS.contains(labelKey)
    /**
     * NON_DYNAMIC_LABELLING_TENDERS and EXTERNAL_CUSTOM_TENDERS hold the same seven keys, so this
     * property and isExternalCustomTender agree for every labelKey.
     */
    val isNotApplicableForDynamicLabelling: Boolean
        get() = NON_DYNAMIC_LABELLING_TENDERS.contains(labelKey)
    val isExternalCustomTender: Boolean
        get() = EXTERNAL_CUSTOM_TENDERS.contains(labelKey)
    val isPaymentThresholdTendersSupported: Boolean
        get() = SUPPORT_PAYMENT_THRESHOLD_TENDERS.contains(labelKey)

    companion object {
        // Fixed serialization version, so Java serialization still accepts streams written before
        // compatible edits to the class.
        private const val serialVersionUID = -9215497370514036187L
        const val CREDIT_CARD = "com.calvotro.tender.credit_card"
        const val DEBIT_CARD = "com.calvotro.tender.debit_card"
        const val CHECK = "com.calvotro.tender.check"
        const val CASH = "com.calvotro.tender.cash"
        const val GIFT_CARD = "com.calvotro.giftcard"
        const val EBT = "com.calvotro.ebt"
        const val PAYPAL = "com.calvotro.paypal"
        const val VENMO = "com.calvotro.venmo"
        const val ALIPAY = "com.calvotro.alipay"
        const val WECHAT = "com.calvotro.wechat"
        const val TELECHECK = "com.calvotro.telecheck"
        const val LEVEL_UP = "com.calvotro.tender.level_up"
        const val EXTERNAL_GIFT_CARD = "com.calvotro.tender.external_gift_card"
        const val EXTERNAL_PIN_DEBIT = "com.calvotro.tender.external_pin_debit"
        const val EXTERNAL_PAYMENT = "com.calvotro.tender.external_payment"
        const val STATICQR = "com.calvotro.tender.lpm.static_qr"
        const val BHARATQR = "com.calvotro.tender.lpm.bharat_qr"
        const val UPI = "com.calvotro.tender.lpm.upi"
        const val LPM = "com.calvotro.tender.lpm"
        const val PAYMENT_LINK = "com.calvotro.tender.lpm.payment_link"
        const val MOBIKWIK = "com.calvotro.tender.lpm.mobikwik"
        const val ICICI_FASTAG = "com.calvotro.tender.lpm.icici_fastag"
        const val AMAZON_PAY = "com.calvotro.tender.lpm.amazon_pay"
        const val CARDLESS_EMI = "com.calvotro.tender.lpm.cardless_emi"
        const val ARG_DISCOUNT_CARD = "com.calvotro.tender.argentina.discount"
        const val GYFT = "com.gyft.gyftcard"
        const val GYFT_DEV = "com.gyft.gyftcard.sandbox"
        const val EXTERNAL_IPG_PAYMENT = "com.calvotro.external_ipg_payment"
        private val SIGNATURELESS_TENDERS = setOf(ALIPAY, WECHAT, PAYPAL, VENMO, CASH, EXTERNAL_IPG_PAYMENT)
        private val GATEWAY_TENDERS = setOf(CREDIT_CARD, DEBIT_CARD, ALIPAY, WECHAT, PAYPAL, VENMO, ARG_DISCOUNT_CARD)
        private val LMP_TENDERS = setOf(
            LPM,
            UPI,
            BHARATQR,
            AMAZON_PAY,
            ICICI_FASTAG,
            MOBIKWIK,
            PAYMENT_LINK,
            CARDLESS_EMI
        )
        // Overlaps the tip-support set below: PAYPAL, for example, is in both, so
        // isSupportsTipOnTenderSelect and isTipsIntrinsicallyLocked are both true for it.
        private val TIP_LOCKED_TENDERS: Set<String> =
            setOf(TELECHECK, PAYPAL, VENMO, WECHAT, ALIPAY, GYFT, GYFT_DEV)
        // union returns a new set holding these eight keys plus all eight LMP keys, sixteen in
        // total, since the two groups share none.
        private val SUPPORT_TIP_TENDERS = setOf(
            CREDIT_CARD,
            DEBIT_CARD,
            PAYPAL,
            VENMO,
            WECHAT,
            ALIPAY,
            GYFT,
            GYFT_DEV
        ).union(LMP_TENDERS)
        private val NON_DYNAMIC_LABELLING_TENDERS: Set<String> =
            setOf(PAYPAL, VENMO, ALIPAY, GYFT, GYFT_DEV, GIFT_CARD, EXTERNAL_GIFT_CARD)
        private val EXTERNAL_CUSTOM_TENDERS: Set<String> =
            setOf(PAYPAL, VENMO, ALIPAY, GYFT, GYFT_DEV, GIFT_CARD, EXTERNAL_GIFT_CARD)
        private val SUPPORT_PAYMENT_THRESHOLD_TENDERS = setOf(
            CREDIT_CARD,
            DEBIT_CARD,
            EBT,
            CASH,
            CHECK
        )
    }

    /**
     * Must stay after the enabled and visible field declarations, because Kotlin runs initializers
     * in source order; placed earlier, the false initializers would overwrite the constructor
     * values.
     */
    init {
        this.enabled = enabled
        this.visible = visible
    }
}
