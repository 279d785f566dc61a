/*
 * Turns the raw payload of one BinData into a GlobalBinInfo for one of three bucket kinds: global,
 * RuPay or ARG. Each public getter first runs parseGlobalBinRecord for its bucket, which fills
 * either parsedGlobalBinRecord or parsedArgBinRecord and may set coreType. The getter then reads
 * those fields to build the result. The parsed records are lateinit, so the private readers work
 * only after a parse of the matching bucket. coreType is never cleared, so a value set by an
 * earlier call carries into later calls on the same instance.
 */
package com.calvotro.sdk.gosdk.payment.data.util

import com.calvotro.core.BinPayloadVersion
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.model.BinData
import com.calvotro.payment.model.BinFieldEnums
import com.calvotro.payment.model.CardAccountType
import com.calvotro.payment.model.CardInfo2
import com.calvotro.payment.model.GlobalBinInfo
import com.calvotro.payment.model.GlobalBinRecord
import com.calvotro.payment.model.TransactionType
import com.calvotro.sdk.v3.globalbin.AccountFundSource
import com.calvotro.sdk.v3.globalbin.BucketType
import com.calvotro.sdk.v3.globalbin.DetailCardIndicator
import timber.log.Timber

class GlobalBinHelper(
    private val binData: BinData
) {

    /**
     * Filled only by the GLOBAL_BIN_BUCKET branch; isPurchaseCardFound and tenderType read it and
     * throw if no global parse has run yet.
     */
    private lateinit var parsedGlobalBinRecord: GlobalBinRecord
    /**
     * Filled only by the ARG_BIN_BUCKET branch; getArgBinTransactionInfo reads it right after that
     * parse.
     */
    private lateinit var parsedArgBinRecord: CardInfo2
    /**
     * Card type handed to toV3CardType by every getter; set by setCardType for the global bucket
     * and by byte 0 for the ARG bucket, and otherwise left as it was.
     */
    private var coreType: CardType? = null

    /**
     * A payload byte equal to 0xFF marks its field as absent, so the parser leaves the matching
     * record field unset.
     */
    private val NULL_VALUE_ORDINAL = 0xFF.toByte()

    private var IDX_CARD_TYPE = 0

    /**
     * Byte offsets into the global bucket payload. Multi-byte fields take consecutive offsets:
     * currency at 11–12, country code at 13–15 and product id at 17–19. The EBT state at 20 comes
     * after the product id, even though the fund source sits at 16.
     */
    private val IDX_DETAIL_CARD_INDICATOR = 1
    private val IDX_DETAIL_CARD_PROD = 2
    private val IDX_CARD_CLS = 3
    private val IDX_BIN_OVERRIDE_TYPE = 4
    private val IDX_BIN_TOKEN_IND = 5
    private val IDX_BIN_MONEY_SEND_INDICATOR = 6
    private val IDX_BIN_ORIGINAL_CREDIT_MONEY_TRANSFER_INDICATOR = 7
    private val IDX_BIN_ORIGINAL_CREDIT_ONLINE_GAMBLING_INDICATOR = 8
    private val IDX_BIN_FAST_FUNDS = 9
    private val IDX_BIN_ORIGINAL_CREDIT_TRANSACTION_INDICATOR = 10
    private val IDX_BIN_CARDHOLDER_BILLING_CURRENCY_1 = 11
    private val IDX_BIN_CARDHOLDER_BILLING_CURRENCY_2 = 12
    private val IDX_BIN_COUNTRY_CODE_1 = 13
    private val IDX_BIN_COUNTRY_CODE_2 = 14
    private val IDX_BIN_COUNTRY_CODE_3 = 15
    private val IDX_BIN_ACCOUNT_FUND_SOURCE = 16
    private val IDX_BIN_PRODUCT_ID_1 = 17
    private val IDX_BIN_PRODUCT_ID_2 = 18
    private val IDX_BIN_PRODUCT_ID_3 = 19
    private val IDX_BIN_EBT_STATE = 20

    private fun isPurchaseCard(): Boolean {
        return isPurchaseCardFound()
    }

    /**
     * Reads fields in tiers P1 to P5. Each tier is read only when the payload is at least that
     * version's payloadLength, so a shorter payload leaves the later fields unset. Single-byte
     * enum fields use the byte value as the enum ordinal: byte 2 in the CardProduct slot picks
     * values()[2].
     */
    private fun parseGlobalBinRecord(bucketType: BucketType) {
        when (bucketType) {
            BucketType.GLOBAL_BIN_BUCKET -> {
                Timber.i("Parse GLOBAL_BIN_BUCKET")
                parsedGlobalBinRecord = GlobalBinRecord()
                val payload = binData.payload
                val dataSize = binData.payload.size
                //P1 fields
                if (dataSize >= BinPayloadVersion.P1.payloadLength) {
                    // Only the record's cardType is set here; coreType is derived from it later by
                    // setCardType, and only inside the P4 tier.
                    parsedGlobalBinRecord.cardType = CardType.findCardType(payload[IDX_CARD_TYPE])
                }
                //P2 fields
                if (dataSize >= BinPayloadVersion.P2.payloadLength) {
                    if (payload[IDX_DETAIL_CARD_INDICATOR] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.detailCardIndicator = BinFieldEnums.DetailCardIndicator2.values()[payload[IDX_DETAIL_CARD_INDICATOR].toInt()]
                    }
                    if (payload[IDX_DETAIL_CARD_PROD] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.detailCardProduct = BinFieldEnums.CardProduct.values()[payload[IDX_DETAIL_CARD_PROD].toInt()]
                    }
                }
                //P3 fields
                if (dataSize >= BinPayloadVersion.P3.payloadLength) {
                    if (payload[IDX_CARD_CLS] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.cardClass = BinFieldEnums.CardClass.values()[payload[IDX_CARD_CLS].toInt()]
                    }
                    // Extra bounds check for payloads that reach the P3 length but stop before the
                    // override-type byte; such data is logged as old format and overrideBinType
                    // stays unset.
                    if (IDX_BIN_OVERRIDE_TYPE < payload.size) {
                        if (payload[IDX_BIN_OVERRIDE_TYPE] != NULL_VALUE_ORDINAL) {
                            parsedGlobalBinRecord.overrideBinType = BinFieldEnums.OverrideBinType.values()[payload[IDX_BIN_OVERRIDE_TYPE].toInt()]
                        }
                    } else {
                        Timber.e("Bin Bucket data is of old format!!!")
                    }
                }
                //P4 fields
                if (dataSize >= BinPayloadVersion.P4.payloadLength) {
                    if (payload[IDX_BIN_TOKEN_IND] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.tokenIndicator =  BinFieldEnums.TokenIndicator.values()[payload[IDX_BIN_TOKEN_IND].toInt()]
                    }
                    if (payload[IDX_BIN_MONEY_SEND_INDICATOR] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.moneySendIndicator =  BinFieldEnums.MoneySendIndicator.values()[payload[IDX_BIN_MONEY_SEND_INDICATOR].toInt()]
                    }
                    if (payload[IDX_BIN_ORIGINAL_CREDIT_MONEY_TRANSFER_INDICATOR] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.originalCreditMoneyTransferIndicator =  BinFieldEnums.OriginalCreditMoneyTransferIndicator.values()[payload[IDX_BIN_ORIGINAL_CREDIT_MONEY_TRANSFER_INDICATOR].toInt()]
                    }
                    if (payload[IDX_BIN_ORIGINAL_CREDIT_ONLINE_GAMBLING_INDICATOR] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.originalCreditOnlineGamblingIndicator =  BinFieldEnums.OnlineGamblingIndicator.values()[payload[IDX_BIN_ORIGINAL_CREDIT_ONLINE_GAMBLING_INDICATOR].toInt()]
                    }
                    if (payload[IDX_BIN_FAST_FUNDS] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.fastFunds =  BinFieldEnums.FastFunds.values()[payload[IDX_BIN_FAST_FUNDS].toInt()]
                    }
                    if (payload[IDX_BIN_ORIGINAL_CREDIT_TRANSACTION_INDICATOR] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.originalCreditTransactionIndicator =  BinFieldEnums.OriginalCreditTransactionIndicator.values()[payload[IDX_BIN_ORIGINAL_CREDIT_TRANSACTION_INDICATOR].toInt()]
                    }
                    // Both currency bytes must be present. They are combined little-endian, so
                    // bytes 0x34, 0x12 give 0x1234.
                    if (payload[IDX_BIN_CARDHOLDER_BILLING_CURRENCY_1] != NULL_VALUE_ORDINAL && payload[IDX_BIN_CARDHOLDER_BILLING_CURRENCY_2] != NULL_VALUE_ORDINAL) {
                        val bytes = byteArrayOf(payload[IDX_BIN_CARDHOLDER_BILLING_CURRENCY_1], payload[IDX_BIN_CARDHOLDER_BILLING_CURRENCY_2])
                        parsedGlobalBinRecord.cardholderBillingCurrency = ByteUtils.byteArrayToInt(bytes, ByteUtils.Endian.LITTLE)
                    }
                    if (payload[IDX_BIN_COUNTRY_CODE_1] != NULL_VALUE_ORDINAL && payload[IDX_BIN_COUNTRY_CODE_2] != NULL_VALUE_ORDINAL && payload[IDX_BIN_COUNTRY_CODE_3] != NULL_VALUE_ORDINAL) {
                        val bytes = byteArrayOf(payload[IDX_BIN_COUNTRY_CODE_1], payload[IDX_BIN_COUNTRY_CODE_2], payload[IDX_BIN_COUNTRY_CODE_3])
                        // The three bytes are decoded as UTF-8 text, not as a number.
                        parsedGlobalBinRecord.countryCode = bytes.toString(Charsets.UTF_8)
                    }
                    // Runs only once the payload reaches P4 length, so shorter global payloads
                    // never update coreType.
                    setCardType(parsedGlobalBinRecord)
                }
                //P5 fields
                if (dataSize >= BinPayloadVersion.P5.payloadLength) {
                    if (payload[IDX_BIN_ACCOUNT_FUND_SOURCE] != NULL_VALUE_ORDINAL) {
                        parsedGlobalBinRecord.accountFundSource = BinFieldEnums.AccountFundSource2.values()[payload[IDX_BIN_ACCOUNT_FUND_SOURCE].toInt()]
                    }
                    if (payload[IDX_BIN_EBT_STATE] != NULL_VALUE_ORDINAL) {
                        val bytes = byteArrayOf(payload[IDX_BIN_EBT_STATE])
                        parsedGlobalBinRecord.ebtState = bytes.toString(Charsets.UTF_8)
                    }
                    // Takes the longest run of present bytes that ends at offset 19. If byte 17 is
                    // 0xFF but 18 and 19 are present, the id is the two characters from 18–19. If
                    // only 19 is present, it is one character.
                    if (payload[IDX_BIN_PRODUCT_ID_1] != NULL_VALUE_ORDINAL && payload[IDX_BIN_PRODUCT_ID_2] != NULL_VALUE_ORDINAL && payload[IDX_BIN_PRODUCT_ID_3] != NULL_VALUE_ORDINAL) {
                        val bytes = byteArrayOf(payload[IDX_BIN_PRODUCT_ID_1], payload[IDX_BIN_PRODUCT_ID_2], payload[IDX_BIN_PRODUCT_ID_3])
                        parsedGlobalBinRecord.productId = bytes.toString(Charsets.UTF_8)
                    }
                    else if (payload[IDX_BIN_PRODUCT_ID_2] != NULL_VALUE_ORDINAL && payload[IDX_BIN_PRODUCT_ID_3] != NULL_VALUE_ORDINAL) {
                        val bytes = byteArrayOf(payload[IDX_BIN_PRODUCT_ID_2], payload[IDX_BIN_PRODUCT_ID_3])
                        parsedGlobalBinRecord.productId = bytes.toString(Charsets.UTF_8)
                    } else if (payload[IDX_BIN_PRODUCT_ID_3] != NULL_VALUE_ORDINAL) {
                        val bytes = byteArrayOf(payload[IDX_BIN_PRODUCT_ID_3])
                        parsedGlobalBinRecord.productId = bytes.toString(Charsets.UTF_8)
                    }
                }
            }

            // Nothing is parsed for this bucket, so getRupayBinTransactionInfo relies on whatever
            // coreType already holds.
            BucketType.RUPAY_BIN_BUCKET -> {

                Timber.i("Parse RUPAY_BIN_BUCKET")
            }

            // The ARG payload has its own layout: byte 0 is the CardType ordinal, bytes 1–2 the
            // label, and byte 3 the debit flag. All are read only when the payload reaches P6
            // length.
            BucketType.ARG_BIN_BUCKET -> {
                parsedArgBinRecord = CardInfo2()
                val payload = binData.payload
                if (binData.payload.size >= BinPayloadVersion.P6.payloadLength) {
                    //P6 fields
                    if (payload[0] != NULL_VALUE_ORDINAL) {
                        parsedArgBinRecord.cardType = CardType.values()[payload[0].toInt()]
                        Timber.i("GlobalBinHelper: card type = ${parsedArgBinRecord.cardType}")
                        coreType = parsedArgBinRecord.cardType!!
                    }
                    if (payload[1] != NULL_VALUE_ORDINAL) {
                        // Only byte 1 is checked for 0xFF, but two bytes, offsets 1 and 2, are
                        // decoded as ASCII into the label.
                        val label = payload.copyOfRange(1, 3).toString(Charsets.US_ASCII)
                        Timber.i("GlobalBinHelper: card symbol = $label")
                        parsedArgBinRecord.label = label
                    }
                    if (payload[3] != NULL_VALUE_ORDINAL) {
                        // Only the value 1 counts as debit; any other present value stores false
                        // in enabled.
                        val isDebit = if (payload[3] == 1.toByte()) true else false
                        Timber.i("GlobalBinHelper: is debit = $isDebit")
                        parsedArgBinRecord.enabled = isDebit
                    }
                }
            }
            else -> {
                Timber.e("GlobalHelper: unknown bucket")
            }
        }
    }

    /**
     * Needs both a qualifying product and a qualifying card class. The product qualifies if it is
     * V or M, or if it is A together with the AMEX_PCARD override. For example, product V with
     * class P yields true, while product V with class unset yields false.
     */
    private fun isPurchaseCardFound(): Boolean {
        val isVisa =
            if (parsedGlobalBinRecord.detailCardProduct == BinFieldEnums.CardProduct.A && BinFieldEnums.OverrideBinType.AMEX_PCARD == parsedGlobalBinRecord.overrideBinType) {
                true
            } else
                parsedGlobalBinRecord.detailCardProduct == BinFieldEnums.CardProduct.V || parsedGlobalBinRecord.detailCardProduct == BinFieldEnums.CardProduct.M

        val isPurchaseCardClass = when (parsedGlobalBinRecord.cardClass) {
            BinFieldEnums.CardClass.B, BinFieldEnums.CardClass.P, BinFieldEnums.CardClass.T -> true
            else -> false
        }

        return isPurchaseCardClass && isVisa
    }

    /**
     * Maps the parsed card type to coreType. UPI_COBRAND and UNKNOWN-with-COBRAND_UPI-override
     * both become CHINA_UNION_PAY, and UNKNOWN with the AMEX_PCARD override becomes AMEX. Every
     * other type passes through as is. A null record.cardType leaves coreType unchanged.
     */
    private fun setCardType(record: GlobalBinRecord) {
        try {
            record.cardType?.let {
                coreType = it
                when (coreType) {
                    CardType.UPI_COBRAND ->
                        coreType = CardType.CHINA_UNION_PAY

                    CardType.UNKNOWN -> if (record.overrideBinType != null) {
                        if (record.overrideBinType == BinFieldEnums.OverrideBinType.COBRAND_UPI) {
                            coreType = CardType.CHINA_UNION_PAY
                        } else if (record.overrideBinType == BinFieldEnums.OverrideBinType.AMEX_PCARD) {
                            coreType = CardType.AMEX
                        }
                    }

                    else -> {}
                }
                Timber.d("FOUND CARD_TYPE= %s", coreType?.name)
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "CardType lookup failed %s", e.message)
        }
    }

    /**
     * Returns null when the detail card indicator is unset or matches neither list, which
     * getGlobalBinTransactionInfo turns into a null isCreditCard. Indicators are compared by enum
     * name across the two DetailCardIndicator types.
     */
    private fun tenderType(): CardAccountType? {
        var creditFlag = false
        val detailCardIndicator = parsedGlobalBinRecord.detailCardIndicator?.name

        when (detailCardIndicator) {
            DetailCardIndicator.C.name, DetailCardIndicator.R.name, DetailCardIndicator.X.name, DetailCardIndicator.T.name -> {
                creditFlag = true
            }
            DetailCardIndicator.E.name, DetailCardIndicator.H.name, DetailCardIndicator.J.name, DetailCardIndicator.K.name,
            DetailCardIndicator.L.name, DetailCardIndicator.M.name, DetailCardIndicator.N.name, DetailCardIndicator.O.name,
            DetailCardIndicator.P.name, DetailCardIndicator.S.name -> { creditFlag = false }
            else -> { return null }
        }

        // Starts true, so a missing account fund source does not block a credit result. For
        // example, indicator C with no fund source gives CREDIT, indicator C with fund source D
        // gives DEBIT, and indicator E gives DEBIT whatever the fund source.
        var hasCreditTransactPresent = true

        parsedGlobalBinRecord.accountFundSource?.let {
            val afsName = it.name
            when (afsName) {
                AccountFundSource.D.name, AccountFundSource.P.name, AccountFundSource.R.name -> {
                    hasCreditTransactPresent = false
                }
                AccountFundSource.C.name, AccountFundSource.H.name -> {
                    hasCreditTransactPresent = true
                }
                else -> {
                    hasCreditTransactPresent = false
                }
            }
        }
        Timber.i("accountType is credit: ${hasCreditTransactPresent && creditFlag}")
        return if (hasCreditTransactPresent && creditFlag) CardAccountType.CREDIT else CardAccountType.DEBIT
    }

    /**
     * Parsing must come first: it sets the lateinit record and coreType, which the following lines
     * read.
     */
    fun getGlobalBinTransactionInfo(transactionType: TransactionType): GlobalBinInfo {
        parseGlobalBinRecord(BucketType.GLOBAL_BIN_BUCKET)
        val info = GlobalBinInfo()
        info.cardType = toV3CardType(coreType)
        info.isCreditCard = this.tenderType()?.let {
            it == CardAccountType.CREDIT
        }
        // A purchase card is reported only for SALE transactions, even when the card data
        // qualifies.
        info.isPurchaseCard = isPurchaseCard() && transactionType == TransactionType.SALE
        return info
    }

    /**
     * Since the RuPay parse sets nothing, the card type comes from any earlier call on this
     * instance, or is null. isCreditCard is always true here.
     */
    fun getRupayBinTransactionInfo(): GlobalBinInfo{
        Timber.i("parse bin record and get rupayBin transaction info")
        parseGlobalBinRecord(BucketType.RUPAY_BIN_BUCKET)
        val binTransactionInfo = GlobalBinInfo()
        binTransactionInfo.cardType = toV3CardType(coreType)
        binTransactionInfo.isCreditCard = true
        return binTransactionInfo
    }

    fun getArgBinTransactionInfo(): GlobalBinInfo{
        parseGlobalBinRecord(BucketType.ARG_BIN_BUCKET)
        val binTransactionInfo = GlobalBinInfo()
        binTransactionInfo.cardType = toV3CardType(coreType)
        binTransactionInfo.cardSymbol = parsedArgBinRecord.label
        // True only when enabled is exactly false, meaning byte 3 was present and not 1.
        binTransactionInfo.isCreditCard = parsedArgBinRecord.enabled == false
        return binTransactionInfo
    }

    /**
     * Maps by enum constant name; valueOf throws IllegalArgumentException when the v3 CardType has
     * no constant of the same name.
     */
    private fun toV3CardType(coreCardType: CardType?): com.calvotro.sdk.v3.payments.CardType? {
        coreCardType?.let {
            return com.calvotro.sdk.v3.payments.CardType.valueOf(it.name)
        }
        return null
    }
}
