/*
 * Maps payment data between three sets of types in both directions: the payment module's own
 * models, the core API models, and the SDK v3 classes. Most methods build a fresh target object
 * field by field and hand card, payment, refund and credit bodies to the core PaymentConverter2
 * imported as CoreConverter, together with PaymentMapper, TransactionDataMapper and
 * PaymentRecordMapper. Enum values mostly cross by constant name, either through explicit when
 * blocks or through valueOf. A constant with no counterpart therefore becomes null, becomes a
 * default such as ERROR_NOT_DEFINED or ERROR_GENERAL, or throws IllegalArgumentException.
 * Terminal, card validation, PIN and tamper exceptions are turned into SDK error results carrying
 * a code, a message and a severity. The only shared state is the compiled DATE_PATTERN read by
 * formatExpiry.
 */
package com.calvotro.payment.client.converter

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.cashback_suggestions.CashbackSuggestion
import com.calvotro.core.api.payments.CashAdvanceCustomerIdentification
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.api.payments.PaymentCardHelper
import com.calvotro.core.api.payments.PurchaseCardL2
import com.calvotro.core.api.payments.TipMode
import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.core.api.payments.VaultedCard
import com.calvotro.core.api.taxrates.TaxableAmountRate
import com.calvotro.core.api.terminal.emv.EncryptionKey
import com.calvotro.core.api.terminal.fd40.TransactionData
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.error.CancelledOrErrorException
import com.calvotro.payment.error.CardValidationException
import com.calvotro.payment.error.DeclinedException
import com.calvotro.payment.error.DeviceConnectException
import com.calvotro.payment.error.ResultException
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.AdditionalCharge2
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.BalanceInquiryResponse2
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.CardBillingInfo
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CashPayment
import com.calvotro.payment.model.CheckPayment
import com.calvotro.payment.model.CreditResponse2
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.GlobalBinInfo
import com.calvotro.payment.model.GlobalBinProcessingInfo
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.ReceiptFields
import com.calvotro.payment.model.RefundResponse
import com.calvotro.payment.model.Swipe
import com.calvotro.payment.model.TenderRequest
import com.calvotro.payment.model.TenderResponse
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.TokenizeCardResponse2
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.data.mapper.TransactionDataMapper
import com.calvotro.common.payment.PaymentRecordMapper
import com.calvotro.payment.converter.PaymentConverter2 as CoreConverter
import com.calvotro.sdk.v3.merchant.SettingCategoryType
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ChargeType
import com.calvotro.sdk.v3.payment.client.model.DeviceState
import com.calvotro.sdk.v3.payment.client.model.ErrorCode
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity
import com.calvotro.sdk.v3.payment.client.model.ErrorType
import com.calvotro.sdk.v3.payment.client.model.KeyPurpose
import com.calvotro.sdk.v3.payment.client.model.Severity
import com.calvotro.sdk.v3.payment.client.model.SigningState
import com.calvotro.sdk.v3.payment.client.model.TenderType
import com.calvotro.sdk.v3.payment.client.model.ab
import com.calvotro.sdk.v3.payment.client.model.ac
import com.calvotro.sdk.v3.payment.client.model.ad
import com.calvotro.sdk.v3.payment.client.model.ai
import com.calvotro.sdk.v3.payment.client.model.al
import com.calvotro.sdk.v3.payment.client.model.ap
import com.calvotro.sdk.v3.payment.client.model.j
import com.calvotro.sdk.v3.payment.client.model.m
import com.calvotro.sdk.v3.payment.client.model.q
import com.calvotro.sdk.v3.payment.client.model.s
import com.calvotro.sdk.v3.payment.client.model.x
import com.calvotro.sdk.v3.payments.AdditionalChargeType
import com.calvotro.sdk.v3.payments.CardEntryType
import com.calvotro.sdk.v3.payments.CardTransactionState
import com.calvotro.sdk.v3.payments.CardTransactionType
import com.calvotro.sdk.v3.payments.DataEntryLocation
import com.calvotro.sdk.v3.payments.FailureReason
import com.calvotro.sdk.v3.payments.Status
import com.calvotro.sdk.v3.payments.aa
import com.calvotro.sdk.v3.payments.am
import com.calvotro.sdk.v3.payments.ao
import com.calvotro.sdk.v3.payments.t
import com.calvotro.sdk.v3.payments.w
import com.calvotro.sdk.v3.payments.z

import java.text.SimpleDateFormat
import java.util.regex.Pattern

/**
 * Converts internal payment models to and from the SDK and core API models.
 */
public object PaymentConverter2 {

  // one or two digits, two digits, then a four-digit year
  private val DATE_PATTERN: Pattern = Pattern.compile("(\\d?\\d)(\\d\\d)(\\d\\d\\d\\d)")

  /**
   * Builds an x request from a Merchant2 in a fixed order: id, name and supported tenders first,
   * then merchant properties, gateway details, address, options, settings, tip suggestions and
   * logos. The three sub-objects created below are passed to the request before any of their
   * fields are set, so the later calls fill objects the request was already given.
   */
  public fun toTransactionRequest(merchant: Merchant2): x {
    val transactionRequest = x()
    val merchantProperties = com.calvotro.sdk.v3.merchant.g()
    val gatewayInfo = com.calvotro.sdk.v3.merchant.c()
    val address = com.calvotro.sdk.v3.base.a()
    // Collects one entry per merchant option and stays empty when merchant.options is null or
    // empty.
    val options: MutableList<com.calvotro.sdk.v3.d.a> = ArrayList()

    transactionRequest.a(merchantProperties)
    transactionRequest.a(gatewayInfo)
    transactionRequest.a(address)
    transactionRequest.a(merchant.id)
    transactionRequest.b(merchant.name)
    // Only the values of the supported tenders map are converted; the keys are dropped by
    // toPropertyList.
    transactionRequest.a(toPropertyList(merchant.supportedTenders))

    // Merchant Properties
    val properties = merchant.properties
    merchantProperties.a(properties.defaultCurrency)
    merchantProperties.a(properties.tipsEnabled)
    merchantProperties.a(properties.signatureThreshold)
    merchantProperties.b(properties.defaultTip)
    merchantProperties.d(properties.signatureOnPaper)
    merchantProperties.b(properties.cashBackEnabled)

    merchantProperties.a(properties.cashBackOptions)
    merchantProperties.c(properties.merchantPrivacyPolicyUrl)

    // Gateway Details
    val gatewayInfo1 = merchant.gatewayInfo
    gatewayInfo.b(gatewayInfo1.terminalId)
    gatewayInfo.a(gatewayInfo1.supportsTip)
    gatewayInfo.b(gatewayInfo1.supportTipAdjust)
    gatewayInfo.c(gatewayInfo1.supportsNakedCredit)
    gatewayInfo.d(gatewayInfo1.supportMultiPayToken)
    gatewayInfo.c(gatewayInfo1.tokenType)
    gatewayInfo.d(gatewayInfo1.debitKeyCode)
    gatewayInfo.a(gatewayInfo1.sredCode)

    // Merchant Address
    val merchantAddress = merchant.address
    address.a(merchantAddress.address1)
    address.b(merchantAddress.address2)
    address.c(merchantAddress.address3)
    address.d(merchantAddress.city)
    address.e(merchantAddress.country)
    address.f(merchantAddress.state)
    address.g(merchantAddress.zip)

    // Options
    val transactionOptions: List<Merchant2.Option>? = merchant.options

    // A null option list is skipped. Each option contributes only its name, wrapped in a
    // JSONObject of the form {"name": option.name}.
    if (transactionOptions != null) {
      for (option in transactionOptions) {
        options.add(com.calvotro.sdk.v3.d.a(org.json.JSONObject().put("name", option.name)))
      }
    }

    // Add Options
    if (options.size > 0) {
      transactionRequest.c(options)
    }
    val settings = merchant.settings
    // toSettingItems turns a null settings list into an empty list, so b(...) always receives a
    // list.
    transactionRequest.b(toSettingItems(settings))

    // Tip suggestions are converted by PaymentMapper.toMerchantConfigTokens and logos by
    // toTenders, which yields one entry per logo.
    transactionRequest.d(PaymentMapper.toMerchantConfigTokens(merchant.tipSuggestions))
    transactionRequest.e(toTenders(merchant.logos))
    return transactionRequest
  }

  /**
   * Converts each Merchant2.Logo into a com.calvotro.sdk.v3.merchant.d carrying its url, file name
   * and logo type, keeping list order. An empty list gives an empty result.
   */
  private fun toTenders(logos: List<Merchant2.Logo>): MutableList<com.calvotro.sdk.v3.merchant.d> {
    val tenders: MutableList<com.calvotro.sdk.v3.merchant.d> = ArrayList()
    for (logo in logos) {
      val tender = com.calvotro.sdk.v3.merchant.d()
      tender.b(logo.url)
      tender.a(logo.fileName)
      tender.a(logo.logoType)
      tenders.add(tender)
    }
    return tenders
  }

  /**
   * Copies each merchant setting into a com.calvotro.sdk.v3.merchant.h in input order. A null list
   * gives an empty mutable list.
   */
  private fun toSettingItems(settings: List<Merchant2.MerchantSetting2>?): MutableList<com.calvotro.sdk.v3.merchant.h> {
    val items: MutableList<com.calvotro.sdk.v3.merchant.h> = ArrayList()
    if (settings != null) {
      for (setting in settings) {
        val item = com.calvotro.sdk.v3.merchant.h()
        item.a(setting.id)
        // The category goes through valueOf only when the string equals the FEATURE_FLAG or
        // SETTING name exactly, so any other or null category leaves it unset instead of making
        // valueOf throw IllegalArgumentException. For example "SETTING" maps, while "setting" does
        // not.
        if (setting.category == SettingCategoryType.FEATURE_FLAG.name || setting.category == SettingCategoryType.SETTING.name) {
          item.a(SettingCategoryType.valueOf(setting.category))
        }
        item.a(setting.createdTime)
        item.b(setting.modifiedTime)
        item.a(setting.isReadOnly)
        item.c(setting.value)
        item.b(setting.name)
        items.add(item)
      }
    }
    return items
  }

  /**
   * Converts each supported tender into a com.calvotro.sdk.v3.base.c with id, label key, label,
   * enabled, visible, editable and cash drawer flags. Map keys are ignored and the output order is
   * the map's iteration order.
   */
  private fun toPropertyList(supportedTenders: Map<String, Merchant2.Tender2>): MutableList<com.calvotro.sdk.v3.base.c> {
    val properties = ArrayList<com.calvotro.sdk.v3.base.c>()
    for ((_, tender) in supportedTenders.entries) {
      val property = com.calvotro.sdk.v3.base.c()
      property.a(tender.id)
      property.b(tender.labelKey)
      property.c(tender.label)
      property.c(tender.isEnabled)
      property.d(tender.visible)
      property.a(tender.editable)
      property.b(tender.opensCashDrawer)
      properties.add(property)
    }
    return properties
  }

  /**
   * Builds a j from an auth response: amount, status name, transaction type name, payment id,
   * order id, masked PAN and card type name are copied directly. The card comes from the core
   * Payment's card when it has one; otherwise a minimal card is built from cardType and the masked
   * PAN. A payment record, when present, is converted with the order id.
   */
  @JvmStatic
  public fun toSdkDevice(orderId: String?, response: AuthResponse, cardType: CardType): j {
    val paymentResult = j()
    paymentResult.a(response.amount)
    paymentResult.e(response.status.name)
    val cardData = response.cardData
    // cardData may be null, in which case the transaction type here and the masked PAN below are
    // passed as null.
    paymentResult.c(cardData?.txType?.name)
    paymentResult.b(response.paymentId)
    // Requires response.payment to be a core Payment, because the cast throws ClassCastException
    // for any other runtime type.
    if ((response.payment as Payment).card != null) {
      val paymentCard = CoreConverter.toSdkPayCard((response.payment as Payment).card)
      paymentResult.a(paymentCard)
    } else {
      val card = com.calvotro.sdk.v3.pay.a()
      // The when is used as an expression, so it must cover every CardType, and a new CardType
      // constant stops this from compiling until a branch is added. Each constant maps to the SDK
      // constant of the same name except UPI_COBRAND, which becomes CHINA_UNION_PAY.
      card.a(when (cardType) {
        CardType.VISA -> com.calvotro.sdk.v3.payments.CardType.VISA
        CardType.MC -> com.calvotro.sdk.v3.payments.CardType.MC
        CardType.AMEX -> com.calvotro.sdk.v3.payments.CardType.AMEX
        CardType.DISCOVER -> com.calvotro.sdk.v3.payments.CardType.DISCOVER
        CardType.DINERS_CLUB -> com.calvotro.sdk.v3.payments.CardType.DINERS_CLUB
        CardType.JCB -> com.calvotro.sdk.v3.payments.CardType.JCB
        CardType.MAESTRO -> com.calvotro.sdk.v3.payments.CardType.MAESTRO
        CardType.SOLO -> com.calvotro.sdk.v3.payments.CardType.SOLO
        CardType.LASER -> com.calvotro.sdk.v3.payments.CardType.LASER
        CardType.CHINA_UNION_PAY -> com.calvotro.sdk.v3.payments.CardType.CHINA_UNION_PAY
        CardType.CARTE_BLANCHE -> com.calvotro.sdk.v3.payments.CardType.CARTE_BLANCHE
        CardType.UNKNOWN -> com.calvotro.sdk.v3.payments.CardType.UNKNOWN
        CardType.GIFT_CARD -> com.calvotro.sdk.v3.payments.CardType.GIFT_CARD
        CardType.EBT -> com.calvotro.sdk.v3.payments.CardType.EBT
        CardType.GIROCARD -> com.calvotro.sdk.v3.payments.CardType.GIROCARD
        CardType.INTERAC -> com.calvotro.sdk.v3.payments.CardType.INTERAC
        CardType.OTHER -> com.calvotro.sdk.v3.payments.CardType.OTHER
        CardType.UPI_COBRAND -> com.calvotro.sdk.v3.payments.CardType.CHINA_UNION_PAY
        CardType.RUPAY -> com.calvotro.sdk.v3.payments.CardType.RUPAY
      })
      card.h(cardData?.maskedPan)
      paymentResult.a(card)
    }
    paymentResult.a(orderId)
    paymentResult.d(cardData?.maskedPan)
    paymentResult.f(cardType.name)
    val paymentRecord = response.paymentRecord
    if (paymentRecord != null) {
      // PaymentRecordMapper wraps the raw record before the core converter turns it into an SDK
      // payment; with no record this call is skipped.
      paymentResult.a(CoreConverter.toSdkPayment(orderId, PaymentRecordMapper(paymentRecord)))
    }
    return paymentResult
  }

  /**
   * Builds an al from a tender response with order id, payment id, amount and status name, plus
   * the converted record only when the response carries one.
   */
  @JvmStatic
  public fun toCreditRecord(orderId: String?, creditRecordResponse: TenderResponse): al {
    val tenderPayment = al()
    tenderPayment.a(orderId)
    tenderPayment.b(creditRecordResponse.paymentId)
    tenderPayment.a(creditRecordResponse.amount)
    tenderPayment.c(creditRecordResponse.status.name)
    val v2Payment = creditRecordResponse.record
    if (v2Payment != null) {
      tenderPayment.a(CoreConverter.toSdkPayment(orderId, PaymentRecordMapper(v2Payment)))
    }
    return tenderPayment
  }

  /**
   * Starts from card data rebuilt through TransactionDataMapper and CardData.fromTransactionData.
   * For EMV and swipe entry it then replaces the masked track fields with track data decoded from
   * a hex string into bytes and read as UTF-8 text. Other entry modes keep what
   * fromTransactionData produced. The card is wrapped in a
   * com.calvotro.sdk.v3.payment.client.model.e via CoreConverter.toSdkPayCard.
   */
  @JvmStatic
  public fun toSdkCardDetails(cardData: CardData): com.calvotro.sdk.v3.payment.client.model.e {
    val cardDetails = com.calvotro.sdk.v3.payment.client.model.e()

    var track2: String?
    var track1: String?
    val cardDetailsOrg1 = com.calvotro.common.payment.CardData.fromTransactionData(TransactionDataMapper.toTransactionData(cardData))
    // The casts below depend on entryMode agreeing with the runtime subclass: EMV must be an
    // EmvCardData and SWIPE a Swipe, or ClassCastException is thrown.
    when (cardData.entryMode) {
      CardData.EntryMode2.EMV -> {
        track2 = (cardData as EmvCardData).paymentData.track2EquivalentData
        // A null track 2 equivalent leaves the masked track 2 from fromTransactionData unchanged.
        track2?.let {
          cardDetailsOrg1.maskedTrack2 = String(Type.hexStringToByteArray(it), Charsets.UTF_8)
        }
      }

      CardData.EntryMode2.SWIPE -> {
        val swipe = cardData as Swipe
        track2 = swipe.other.sredDataTrack2
        // Each track is decoded on its own, so a swipe that only has track 2 data keeps the
        // existing masked track 1.
        track2?.let {
          cardDetailsOrg1.maskedTrack2 = String(Type.hexStringToByteArray(it), Charsets.UTF_8)
        }
        track1 = swipe.other.sredDataTrack1
        track1?.let {
          cardDetailsOrg1.maskedTrack1 = String(Type.hexStringToByteArray(it), Charsets.UTF_8)
        }
      }
      else -> {}
    }
    cardDetails.a(CoreConverter.toSdkPayCard(cardDetailsOrg1))
    return cardDetails
  }

  /**
   * Builds an unencrypted card from masked track strings and wraps it in a
   * com.calvotro.sdk.v3.payment.client.model.a. The plain track fields get the same values as the
   * masked ones. Both must be set before the PaymentCardHelper calls below, which receive
   * cardDetailsOrg and derive the name, first and last name and last four digits from it. The
   * expiration is derived from the two masked tracks directly.
   */
  public fun forManualCard(maskedTrack1: String?, maskedTrack2: String?): com.calvotro.sdk.v3.payment.client.model.a {
    val bi = com.calvotro.sdk.v3.payment.client.model.a()
    val cardDetailsOrg = com.calvotro.common.payment.CardData()
    cardDetailsOrg.encrypted = false
    cardDetailsOrg.maskedTrack1 = maskedTrack1
    cardDetailsOrg.track1 = cardDetailsOrg.maskedTrack1
    cardDetailsOrg.maskedTrack2 = maskedTrack2
    cardDetailsOrg.track2 = cardDetailsOrg.maskedTrack2
    cardDetailsOrg.cardholderName = PaymentCardHelper.getName(cardDetailsOrg)
    cardDetailsOrg.firstName = PaymentCardHelper.getFirstName(cardDetailsOrg)
    cardDetailsOrg.lastName = PaymentCardHelper.getLastName(cardDetailsOrg)
    cardDetailsOrg.exp = PaymentCardHelper.getExpirationFromTrack(cardDetailsOrg.maskedTrack1, cardDetailsOrg.maskedTrack2)
    cardDetailsOrg.last4 = PaymentCardHelper.getLast4(cardDetailsOrg)
    cardDetailsOrg.first4 = PaymentCardHelper.getFirst6(cardDetailsOrg)
    val cardDetails = cardDetailsOrg
    bi.a(CoreConverter.toSdkPayCard(cardDetails))
    return bi
  }

  /**
   * Builds the balance result. The success flag is always set, card transaction details are added
   * only when cardInfo is present, and the payment card is always converted from
   * response.paymentCard.
   */
  @JvmStatic
  public fun toSdkBalanceInquiry(response: BalanceInquiryResponse2): com.calvotro.sdk.v3.payment.client.model.e {
    val balanceInquiry = com.calvotro.sdk.v3.payment.client.model.e()
    balanceInquiry.a(w().a(response.success))
    if (response.cardInfo != null) {
      val transactionData = balanceInquiry.b()
      val payment = t()
      val cardTransaction = com.calvotro.sdk.v3.payments.d()
      // cardType, entryType, type and state are strings turned into enums with valueOf, so each
      // must match a constant name exactly or IllegalArgumentException is thrown. entryType and
      // state are also passed unconverted to other calls in the same chain.
      transactionData.a(payment.a(cardTransaction.a(com.calvotro.sdk.v3.payments.CardType.valueOf(response.cardInfo!!.cardType))
        .e(response.cardInfo!!.cvv)
        .c(response.cardInfo!!.entryType)
        .a(response.cardInfo!!.state)
        .b(response.cardInfo!!.track2Data)
        .h(response.cardInfo!!.sequenceNumber)
        .a(response.cardInfo!!.track1Data)
        .a(CardEntryType.valueOf(response.cardInfo!!.entryType))
        .a(CardTransactionType.valueOf(response.cardInfo!!.type))
        .b(response.cardInfo!!.authCode)
        .a(CardTransactionState.valueOf(response.cardInfo!!.state))))
    }
    balanceInquiry.a(CoreConverter.toSdkPayCard(response.paymentCard))
    return balanceInquiry
  }

  /**
   * Requires cardHolderInfo to be non-null, since each !! throws NullPointerException otherwise.
   * The card is built by CardData.forManualEntry from the PAN, KSN, last four, first six, CVV and
   * expiration. The transaction data converted through TransactionDataMapper and CoreConverter is
   * then passed to the object returned by a().
   */
  @JvmStatic
  public fun toSdkManualCard(cardDetails: ManualEntry): com.calvotro.sdk.v3.payment.client.model.e {
    val paymentCardDetails = com.calvotro.sdk.v3.payment.client.model.e()
    paymentCardDetails.a(CoreConverter.toSdkPayCard(com.calvotro.common.payment.CardData.forManualEntry(cardDetails.cardHolderInfo!!.pan, cardDetails.other.ksn,
                                                                      cardDetails.cardHolderInfo!!.last4, cardDetails.cardHolderInfo!!.first6, cardDetails.cardHolderInfo!!.cvv,
                                                                      "", cardDetails.cardHolderInfo!!.expiration)))
    val transactionData = TransactionDataMapper.toTransactionData(cardDetails)
    paymentCardDetails.a().a(CoreConverter.toSdkTransactionData(transactionData))
    return paymentCardDetails
  }

  /**
   * Wraps order id, payment id and paid flag in an ap without any lookup or validation.
   */
  @JvmStatic
  public fun toSdkTenderPayment(orderId: String?, paymentId: String, isPaid: Boolean): ap {
    return ap()
      .a(orderId)
      .b(paymentId)
      .a(isPaid)
  }

  /**
   * The paid flag is true only when the refund response state is exactly PAID; any other state
   * gives false. The refund body is converted by CoreConverter.toSdkRefund.
   */
  @JvmStatic
  public fun toSdkRefund(orderId: String, refundResponse: RefundResponse): ad {
    return ad()
      .a(orderId)
      .b(refundResponse.id)
      .a(refundResponse.state == PaymentStatus.PAID)
      .a(CoreConverter.toSdkRefund(refundResponse.refund))
  }

  /**
   * Same shape as toSdkRefund, but the flag is true only for VOIDED, and the last value is taken
   * from transactionRequest.i() instead of being converted from the refund response.
   */
  @JvmStatic
  public fun toSdkVoidResult(transactionRequest: ac, orderId: String, refundResponse: RefundResponse): ad {
    return ad()
      .a(orderId)
      .b(refundResponse.id)
      .a(refundResponse.state == PaymentStatus.VOIDED)
      .a(transactionRequest.i())
  }


  /**
   * Only a CardValidationException with an invalid CVV, expiry date or card number gets a specific
   * ErrorType; every other reason and every other Throwable becomes ERROR_NOT_DEFINED. For
   * example, reason INVALID_EXP_DATE gives INVALID_EXP_DATE. The message is passed as is, so it
   * may be null.
   */
  @JvmStatic
  public fun toErrorResponse(exception: Throwable): com.calvotro.sdk.v3.payment.client.model.f {
    val cardErrorCode: ErrorType = when (exception) {
      is CardValidationException -> {
        when (exception.reason) {
          CardValidationException.ValidationReason.INVALID_CVV -> ErrorType.INVALID_CVV
          CardValidationException.ValidationReason.INVALID_EXP_DATE -> ErrorType.INVALID_EXP_DATE
          CardValidationException.ValidationReason.INVALID_CARD_NUMBER -> ErrorType.INVALID_CARD_NUMBER
          else -> ErrorType.ERROR_NOT_DEFINED
        }
      }
      else -> {
        ErrorType.ERROR_NOT_DEFINED
      }
    }
    val errorResponse = com.calvotro.sdk.v3.payment.client.model.f().a(cardErrorCode).a(exception.message)
    return errorResponse
  }


  /**
   * Converts a t into a core Payment. E() is invoked on the t constructed from response, never on
   * response itself, before CoreConverter sees it.
   */
  @JvmStatic
  public fun toSdkPayment(response: t): Payment {
    val copy = t(response)
    copy.E()
    return CoreConverter.toCorePayment(copy)
  }

  /**
   * Maps the terminal's numeric code to a CardErrorCode and attaches an optional payment; severity
   * is always ERROR. Several device codes share one SDK code: x0B_INSERT_CARD and x1D_INSERT_CARD
   * both give INSERT_CARD, and x9F_CARD_REMOVED and xC1_CARD_REMOVED_BEFORE_FINALIZING_TX both
   * give CARD_REMOVED. Any code without a branch becomes ERROR_NOT_DEFINED.
   */
  @JvmStatic
  public fun toErrorResult(exception: TerminalException): com.calvotro.sdk.v3.payment.client.model.g {
    // Branches compare numeric codes rather than enum constants and are tried top to bottom. If
    // two ErrorCode2 entries shared a code, the first branch would win.
    val cardErrorCode: CardErrorCode = when (exception.code) {
      ErrorCode2.x00_N_A.code -> CardErrorCode.N_A
      ErrorCode2.x01_AMOUNT.code -> CardErrorCode.AMOUNT
      ErrorCode2.x02_AMOUNT_OK.code -> CardErrorCode.AMOUNT_OK
      ErrorCode2.x03_APPROVED.code -> CardErrorCode.APPROVED
      ErrorCode2.x04_CALL_YOUR_BANK.code -> CardErrorCode.CALL_YOUR_BANK
      ErrorCode2.x05_CANCEL_OR_ENTER.code -> CardErrorCode.CANCEL_OR_ENTER
      ErrorCode2.x06_CARD_ERROR.code -> CardErrorCode.CARD_ERROR
      ErrorCode2.x07_DECLINED.code -> CardErrorCode.DECLINED
      ErrorCode2.x08_ENTER_AMOUNT.code -> CardErrorCode.ENTER_AMOUNT
      ErrorCode2.x09_ENTER_PIN.code -> CardErrorCode.ENTER_PIN
      ErrorCode2.x0A_INCORRECT_PIN.code -> CardErrorCode.INCORRECT_PIN
      ErrorCode2.x0B_INSERT_CARD.code -> CardErrorCode.INSERT_CARD
      ErrorCode2.x0C_NOT_ACCEPTED.code -> CardErrorCode.NOT_ACCEPTED
      ErrorCode2.x0D_PIN_OK.code -> CardErrorCode.PIN_OK
      ErrorCode2.x0E_PLEASE_WAIT.code -> CardErrorCode.PLEASE_WAIT
      ErrorCode2.x0F_PROCESSING_ERROR.code -> CardErrorCode.PROCESSING_ERROR
      ErrorCode2.x10_REMOVE_CARD.code -> CardErrorCode.REMOVE_CARD
      ErrorCode2.x11_USE_CHIP_READER.code -> CardErrorCode.USE_CHIP_READER
      ErrorCode2.x12_USE_MAGSTRIPE.code -> CardErrorCode.USE_MAGSTRIPE
      ErrorCode2.x13_TRY_AGAIN.code -> CardErrorCode.TRY_AGAIN
      ErrorCode2.x14_WELCOME.code -> CardErrorCode.WELCOME
      ErrorCode2.x15_PRESENT_CARD.code -> CardErrorCode.PRESENT_CARD
      ErrorCode2.x16_PROCESSING.code -> CardErrorCode.PROCESSING
      ErrorCode2.x17_CARD_READ_OK_REMOVE_CARD.code -> CardErrorCode.CARD_READ_OK_REMOVE_CARD
      ErrorCode2.x18_INSERT_OR_SWIPE_CARD.code -> CardErrorCode.INSERT_OR_SWIPE_CARD
      ErrorCode2.x19_PRESENT_ONE_CARD_ONLY.code -> CardErrorCode.PRESENT_ONE_CARD_ONLY
      ErrorCode2.x1A_APPROVED_SIGN.code -> CardErrorCode.APPROVED_SIGN
      ErrorCode2.x1B_AUTHORIZING_WAIT.code -> CardErrorCode.AUTHORIZING_WAIT
      ErrorCode2.x1C_ERROR_USE_OTHER_CARD.code -> CardErrorCode.ERROR_USE_OTHER_CARD
      ErrorCode2.x1D_INSERT_CARD.code -> CardErrorCode.INSERT_CARD
      ErrorCode2.x1E_CLEAR_DISPLAY.code -> CardErrorCode.CLEAR_DISPLAY
      ErrorCode2.x20_SEE_PHONE.code -> CardErrorCode.SEE_PHONE
      ErrorCode2.x21_PRESENT_CARD_AGAIN.code -> CardErrorCode.PRESENT_CARD_AGAIN
      ErrorCode2.x22_TRY_SWIPE_OR_OTHER_CARD.code -> CardErrorCode.INSERT_SWIPE_TRY_OTHER_CARD
      ErrorCode2.x81_SELECT_ACCOUNT.code -> CardErrorCode.SELECT_ACCOUNT
      ErrorCode2.x82_MAG_PROCESSING.code -> CardErrorCode.MAG_PROCESSING
      ErrorCode2.x83_SELECT_LANGUAGE.code -> CardErrorCode.SELECT_LANGUAGE
      ErrorCode2.x84_CANCELLED.code -> CardErrorCode.CANCELLED
      ErrorCode2.x85_SWIPE_CARD.code -> CardErrorCode.SWIPE_CARD
      ErrorCode2.x86_FAILED.code -> CardErrorCode.FAILED
      ErrorCode2.x87_CASHBACK.code -> CardErrorCode.CASHBACK
      ErrorCode2.x88_CASHBACK_OK.code -> CardErrorCode.CASHBACK_OK
      ErrorCode2.x89_REFERRAL.code -> CardErrorCode.REFERRAL
      ErrorCode2.x8A_THANK_YOU.code -> CardErrorCode.THANK_YOU
      ErrorCode2.x8B_TRANSACTION_NOT_PERMITTED.code -> CardErrorCode.TRANSACTION_NOT_PERMITTED
      ErrorCode2.x8C_SELECT.code -> CardErrorCode.SELECT
      ErrorCode2.x8D_DEFAULT_ACCOUNT.code -> CardErrorCode.DEFAULT_ACCOUNT
      ErrorCode2.x8E_SAVINGS_ACCOUNT.code -> CardErrorCode.SAVINGS_ACCOUNT
      ErrorCode2.x8F_CHECKING_ACCOUNT.code -> CardErrorCode.CHECKING_ACCOUNT
      ErrorCode2.x90_CREDIT_ACCOUNT.code -> CardErrorCode.CREDIT_ACCOUNT
      ErrorCode2.x91_CARD_EXPIRED.code -> CardErrorCode.CARD_EXPIRED
      ErrorCode2.x92_PIN_REQUIRED_SEE_ATTENDANT.code -> CardErrorCode.PIN_REQUIRED_SEE_ATTENDANT
      ErrorCode2.x93_PIN_REQUIRED_CL_NOT_PROCESSED.code -> CardErrorCode.PIN_REQUIRED_CL_NOT_PROCESSED
      ErrorCode2.x94_PASSCODE_REQUIRED_SEE_MOBILE_APP.code -> CardErrorCode.PASSCODE_REQUIRED_SEE_MOBILE_APP
      ErrorCode2.x95_TOO_MANY_TAPS.code -> CardErrorCode.TOO_MANY_TAPS
      ErrorCode2.x96_PAYMENT_TYPE_NOT_ACCEPTED.code -> CardErrorCode.PAYMENT_TYPE_NOT_ACCEPTED
      ErrorCode2.x97_PURCHASE.code -> CardErrorCode.PURCHASE
      ErrorCode2.x98_REFUND.code -> CardErrorCode.REFUND
      ErrorCode2.x99_TIMEOUT.code -> CardErrorCode.TIMEOUT
      ErrorCode2.x64_PAYMENT_AMT_OVER_OFFLINE_LIMIT.code -> CardErrorCode.PAYMENT_AMT_OVER_OFFLINE_LIMIT
      ErrorCode2.x65_PAYMENT_AMT_OVER_TOTAL_OFFLINE_LIMIT.code -> CardErrorCode.PAYMENT_AMT_OVER_TOTAL_OFFLINE_LIMIT
      ErrorCode2.x66_PENDING_OFFLINE_PAYMENTS_OVER_MAX_DAYS.code -> CardErrorCode.PENDING_OFFLINE_PAYMENTS_OVER_MAX_DAYS
      ErrorCode2.x67_OVER_OFFLINE_LIMIT_THRESHOLD.code -> CardErrorCode.OVER_OFFLINE_LIMIT_THRESHOLD
      ErrorCode2.x9A_DUPLICATE_PAYMENT.code -> CardErrorCode.DUPLICATE_PAYMENT
      ErrorCode2.x9B_FINAL_AMOUNT_NOT_AVAILABLE.code -> CardErrorCode.FINAL_AMOUNT_NOT_AVAILABLE
      ErrorCode2.x9C_INTERACT_NOT_VAULTED.code -> CardErrorCode.INTERACT_NOT_VAULTED
      ErrorCode2.x9D_UNION_PAY_NOT_VAULTED.code -> CardErrorCode.UNION_PAY_NOT_VAULTED
      ErrorCode2.x9E_CARD_NOT_VAULTED.code -> CardErrorCode.CARD_NOT_VAULTED
      ErrorCode2.x9F_CARD_REMOVED.code -> CardErrorCode.CARD_REMOVED
      ErrorCode2.xA0_CHIP_NOT_ALLOWED.code -> CardErrorCode.CHIP_NOT_ALLOWED
      ErrorCode2.xA1_CANNOT_READ_CARD.code -> CardErrorCode.CANNOT_READ_CARD
      ErrorCode2.xA6_CL_TRY_ANOTHER_INTERFACE.code -> CardErrorCode.CL_TRY_ANOTHER_INTERFACE
      ErrorCode2.xA7_COMMUNICATION_ERROR.code -> CardErrorCode.COMMUNICATION_ERROR
      ErrorCode2.xA8_PIN_ENTRY_NOT_ALLOWED_ERROR.code -> CardErrorCode.PIN_ENTRY_NOT_ENABLED_ERROR
      ErrorCode2.xA9_WRONG_CARD.code -> CardErrorCode.REFUND_WRONG_CARD
      ErrorCode2.xAA_MISSING_ENTITLEMENT_ERROR.code -> CardErrorCode.MISSING_MERCHANT_ENTITLEMENT
      ErrorCode2.xFE_CHIP_APPLICATION_BLOCKED.code -> CardErrorCode.CHIP_APPLICATION_BLOCKED
      ErrorCode2.xFF_NOT_DEFINED.code -> CardErrorCode.ERROR_NOT_DEFINED
      ErrorCode2.x23_TRANSPORT_ERROR_EXPECTED_NETWORK_EXCEPTION.code -> CardErrorCode.NOT_CONNECTED
      ErrorCode2.xB1_PRE_NOT_SUPPORTED.code -> CardErrorCode.PRE_AUTH_NOT_SUPPORTED_FOR_CARD_TYPE
      ErrorCode2.xB3_SCA_CHIP_AND_PIN.code -> CardErrorCode.SCA_CHIP_AND_PIN
      ErrorCode2.xB4_SCA_RESTART_CONTACTLESS_TX.code -> CardErrorCode.SCA_RESTART_CONTACTLESS_TX
      ErrorCode2.xB6_MSR_TRACK2_MISSING.code -> CardErrorCode.MSR_TRACK2_MISSING
      ErrorCode2.xB7_OFFLINE_DECLINED.code -> CardErrorCode.CANNOT_READ_CARD
      ErrorCode2.xB8_PAN_LENGTH_NOT_CORRECT.code -> CardErrorCode.INVALID_CARD_NUMBER_LENGTH
      ErrorCode2.xB9_EXPIRY_DATE_LENGTH_NOT_CORRECT.code -> CardErrorCode.INVALID_EXPIRY_DATE_LENGTH
      ErrorCode2.xBA_CVV_LENGTH_NOT_CORRECT.code -> CardErrorCode.INVALID_CVV_LENGTH
      ErrorCode2.xBB_MERCHANT_ID_NOT_PROVIDED.code -> CardErrorCode.MERCHANT_ID_NOT_PROVIDED
      ErrorCode2.xBC_FISCAL_INVOICE_NOT_PROVIDED.code -> CardErrorCode.FISCAL_INVOICE_NOT_PROVIDED
      ErrorCode2.xBD_INSTALLMENT_NOT_PROVIDED.code -> CardErrorCode.INSTALLMENT_NOT_PROVIDED
      ErrorCode2.xBE_LAST_FOUR_NOT_VALIDATED.code -> CardErrorCode.LAST_FOUR_NOT_PROVIDED
      ErrorCode2.xA3_MAC_VERIFICATION_FAILED.code -> CardErrorCode.MAC_VERIFICATION_ERROR
      ErrorCode2.xC1_CARD_REMOVED_BEFORE_FINALIZING_TX.code -> CardErrorCode.CARD_REMOVED
      ErrorCode2.xC0_PAYMENT_CARD_CONFIG_NOT_FOUND.code -> CardErrorCode.BIN_GLOBAL_ERROR
      ErrorCode2.xC4_OFFLINE_NOT_SUPPORTED_CARD_TYPE.code -> CardErrorCode.CARD_TYPE_OFFLINE_NOT_SUPPORTED
      ErrorCode2.xC5_VOID_QUEUED.code -> CardErrorCode.VOID_FAILED
      ErrorCode2.xC6_MERCHANT_ID_CONFIG_NOT_FOUND.code -> CardErrorCode.MERCHANT_ID_CONFIG_NOT_FOUND
      ErrorCode2.xC7_EBT_CARD_NOT_ALLOWED.code -> CardErrorCode.EBT_NOT_ALLOWED
      ErrorCode2.xFD_IDLE_TIMEOUT.code -> CardErrorCode.IDLE_TIMEOUT
      ErrorCode2.xE0_CARD_ERROR_USE_CHIP_READER.code -> CardErrorCode.NEXO_CARD_ERROR_USE_CHIP
      ErrorCode2.xE1_INSERT_OR_PRESENT_CARD.code -> CardErrorCode.INSERT_OR_PRESENT_CARD
      ErrorCode2.xE2_INSERT_CARD.code -> CardErrorCode.PLEASE_INSERT_CARD
      else -> CardErrorCode.ERROR_NOT_DEFINED
    }
    // A payment is attached only when the exception carries error details. Its orderId and
    // v2Payment are read from them, with v2Payment wrapped by PaymentRecordMapper.
    val paymentResponse: t? = if (exception.error != null) CoreConverter.toSdkPayment(exception.error?.orderId, PaymentRecordMapper(exception.error?.v2Payment)) else null
    val errorResponse: com.calvotro.sdk.v3.payment.client.model.g = com.calvotro.sdk.v3.payment.client.model.g().a(cardErrorCode).a(exception.message).a(ErrorSeverity.ERROR).a(paymentResponse)
    return errorResponse
  }

  /**
   * Copies the message, carries the severity across by constant name, and always sets
   * ERROR_GENERAL as the code, whatever the input.
   */
  @JvmStatic
  public fun toErrorResult(errorInfo: ErrorInfo): ErrorInfo2 {
    val result = ErrorInfo2()
    result.a(errorInfo.message)
    // Severity.valueOf throws IllegalArgumentException for a name Severity lacks. That is caught
    // here and, like a null severity, falls back to ERROR below.
    val severity: Severity? = try {
      errorInfo.severity?.let { Severity.valueOf(it.name) }
    } catch (e: Exception) {
      null
    }
    result.a(severity ?: Severity.ERROR)
    result.a(ErrorCode.ERROR_GENERAL)
    return result
  }

  /**
   * Wraps a message and a severity in an s. Both are passed through even when null.
   */
  @JvmStatic
  public fun toMessageResult(message: String?, severity: Severity?): s {
    return s().a(message).a(severity)
  }

  /**
   * Turns any Throwable into an s with message, severity, optional payment and ErrorCode. The type
   * checks run in a fixed order: TerminalException, then DeclinedException, ResultException and
   * DeviceConnectException. An exception matching several of these only uses the first match, and
   * anything else keeps ERROR_GENERAL.
   */
  public fun toErrorResponseFrom(exception: Throwable): s {
    val terminalException = exception as? TerminalException
    // A payment is attached only for a TerminalException that carries error details, built the
    // same way as in toErrorResult.
    val cardData: t? = if (terminalException != null && terminalException.error != null) CoreConverter.toSdkPayment(terminalException.error?.orderId, PaymentRecordMapper(terminalException.error?.v2Payment)) else null
    val isTamperException = exception is TamperException
    // Only a TamperException raises severity to FATAL; every other exception, including the typed
    // ones below, stays at ERROR.
    val severityErr = if (isTamperException) Severity.FATAL else Severity.ERROR
    var errorCode = ErrorCode.ERROR_GENERAL
    if (terminalException != null) {
      // Of the terminal codes, only cancelled, duplicate payment and queued void get their own
      // ErrorCode, and a queued void is reported as VOID_FAILED.
      errorCode = when (terminalException.code) {
        ErrorCode2.x84_CANCELLED.code -> ErrorCode.CANCELLED
        ErrorCode2.x9A_DUPLICATE_PAYMENT.code -> ErrorCode.DUPLICATE_PAYMENT
        ErrorCode2.xC5_VOID_QUEUED.code -> ErrorCode.VOID_FAILED
        else -> ErrorCode.ERROR_GENERAL
      }
    } else if (exception is DeclinedException) {
      val decline = exception
      // DeclinedException is matched on its result enum directly, and only x84_CANCELLED is told
      // apart from the general error.
      errorCode = when (decline.result) {
        ErrorCode2.x84_CANCELLED ->                     // cancelled
          ErrorCode.CANCELLED

        else ->                     // general error
          ErrorCode.ERROR_GENERAL
      }
    } else if (exception is ResultException) {
      val transactionResultWithException: ResultException = exception
      // ResultException also recognises unsupported manual entry and timeout. For example, result
      // x99_TIMEOUT gives ErrorCode.TIMEOUT with the exception's own message.
      errorCode = when (transactionResultWithException.result) {
        ErrorCode2.x84_CANCELLED -> // cancelled
          ErrorCode.CANCELLED

        ErrorCode2.xB2_MANUAL_ENTRY_NOT_SUPPORTED -> ErrorCode.MANUAL_ENTRY_NOT_SUPPORTED_FOR_CARD_TYPE
        ErrorCode2.x99_TIMEOUT -> ErrorCode.TIMEOUT
        else ->                     // general error
          ErrorCode.ERROR_GENERAL
      }
    } else if (exception is DeviceConnectException) {
      errorCode = ErrorCode.ERROR_SECURE_BOARD_CONN_FAILED
    }

    // Tamper exceptions get fixed messages for three reasons. Any other reason, such as
    // NOT_PROVISIONED, produces a generic message containing the reason name. Other exceptions
    // keep their own message, which may be null.
    val message: String? = if (isTamperException) {
      val tamperException = exception as TamperException
      when (tamperException.reason) {
        TamperException.TamperReason.TAMPER -> "Transaction failed: Device Tampered, return to manufacturer"
        TamperException.TamperReason.KERNEL_NOT_SUPPORTED -> "Transaction failed:  Device firmware type does not match configured type. Please reboot the device."
        TamperException.TamperReason.FEATURE_NOT_SUPPORTED -> "Transaction failed:  the feature is not supported by device firmware."
        else -> "Transaction failed: reason code = ${tamperException.reason.name}"
      }
    } else {
      exception.message
    }

    return s().a(message).a(severityErr).a(cardData).a(errorCode)
  }

  /**
   * Builds an ab from device info. Common fields are copied for every device, Bluetooth fields are
   * added only when the instance is a BluetoothDevice2, and software versions are appended sorted
   * by name.
   */
  public fun toSdkDeviceInfo(deviceInfo: DeviceInfo2): ab {
    val deviceInfoResult = ab()
    deviceInfoResult.b(deviceInfo.securityState?.name)
    deviceInfoResult.a(deviceInfo.deviceId)
    // The expiry string is reformatted by formatExpiry; a null expiry is passed as null.
    deviceInfoResult.i(deviceInfo.expiryDate?.let { formatExpiry(it) })
    // deviceState and provisionState cross by constant name, so a name missing from DeviceState or
    // SigningState throws IllegalArgumentException. A null value stays null.
    deviceInfoResult.a(deviceInfo.deviceState?.let { DeviceState.valueOf(it.name) })
    deviceInfoResult.a(deviceInfo.provisionState?.let { SigningState.valueOf(it.name) })
    deviceInfoResult.f(deviceInfo.osVersion)
    deviceInfoResult.a(deviceInfo.extras)
    deviceInfoResult.j(deviceInfo.romVersion)

    // special fields for bluetooth
    if (deviceInfo is BluetoothDevice2) {
      deviceInfoResult.c(deviceInfo.bluetoothIdentifier)
      deviceInfoResult.d(deviceInfo.bluetoothName)
      deviceInfoResult.e(deviceInfo.serialNumber)
      deviceInfoResult.b(deviceInfo.batteryLevel)
      deviceInfoResult.a(deviceInfo.connected)
      deviceInfoResult.g(deviceInfo.firmwareVersion)
      deviceInfoResult.h(deviceInfo.modelName)
      deviceInfoResult.b(deviceInfo.pairingConfirmed)
    }
    val result: MutableList<ai> = ArrayList()
    val results = deviceInfo.softwareVersions
    // A null or empty version list still ends with an empty list passed to a(...), never null.
    if (results?.isNotEmpty() == true) {
      // Sorting by name makes the output order independent of the input order. Entries with equal
      // names keep their input order, because sortedBy is stable.
      deviceInfo.softwareVersions!!.sortedBy { it.name }.forEach {
        val device = ai()
        device.d(it.name)
        device.b(it.version)
        device.a(it.module.name)
        device.c(it.codeHash)
        result.add(device)
      }
    }
    deviceInfoResult.a(result)
    return deviceInfoResult
  }

  /**
   * Rebuilds a BluetoothDevice2 from an ab, covering the fields toSdkDeviceInfo writes for
   * Bluetooth devices. The first two constructor arguments are fixed at -1. Missing security and
   * provision states become UNKNOWN, but a missing device state stays null.
   */
  @JvmStatic
  public fun toCoreDeviceInfo(deviceInfoResult: ab): BluetoothDevice2 {
    val deviceInfo = BluetoothDevice2(-1, -1, deviceInfoResult.e(), deviceInfoResult.f(), deviceInfoResult.i())
    deviceInfo.serialNumber = deviceInfoResult.g()
    deviceInfo.batteryLevel = deviceInfoResult.h()
    deviceInfo.firmwareVersion = deviceInfoResult.j()
    deviceInfo.modelName = deviceInfoResult.k()
    deviceInfo.pairingConfirmed = deviceInfoResult.l()
    deviceInfo.osVersion = deviceInfoResult.n()
    deviceInfo.romVersion = deviceInfoResult.m()

    // security info
    val securityState = deviceInfoResult.b()
    // securityState is a string here, and valueOf throws IllegalArgumentException if it names no
    // SecurityState constant.
    deviceInfo.securityState = if (securityState != null) DeviceInfo2.SecurityState.valueOf(securityState) else DeviceInfo2.SecurityState.UNKNOWN

    val deviceState = deviceInfoResult.o()
    deviceInfo.deviceState = if (deviceState != null) DeviceInfo2.DeviceState.valueOf(deviceState.name) else null
    val signingState = deviceInfoResult.p()
    deviceInfo.provisionState = if (signingState != null) DeviceInfo2.ProvisionState.valueOf(signingState.name) else DeviceInfo2.ProvisionState.UNKNOWN
    return deviceInfo
  }

  /**
   * Decodes a bit mask into entry modes by checking bits 1, 2, 4, 8 and 16 in that order. The list
   * is therefore always ordered swipe, contact, contactless, manual, vaulted card. For example, 13
   * is 1 + 4 + 8 and gives SWIPE, CONTACTLESS and MANUAL. Higher bits are ignored, and 0 gives an
   * empty list.
   */
  @JvmStatic
  public fun toEntryModes(entryModes: Int): ArrayList<EntryMode2> {
    val l = ArrayList<EntryMode2>()
    if ((entryModes and 1) == 1) {
      l.add(EntryMode2.SWIPE)
    }
    if ((entryModes and 2) == 2) {
      l.add(EntryMode2.CONTACT)
    }
    if ((entryModes and 4) == 4) {
      l.add(EntryMode2.CONTACTLESS)
    }
    if ((entryModes and 8) == 8) {
      l.add(EntryMode2.MANUAL)
    }
    if ((entryModes and 16) == 16) {
      l.add(EntryMode2.VAULTED_CARD)
    }
    return l
  }

  /**
   * Builds a core TenderRequest for a non-card tender. The external id comes from a() and the
   * amount from b(). Employee id, tip, tax rates, cashback and note are set after construction,
   * and receipt contact fields are added only when l() is non-null.
   */
  @JvmStatic
  public fun toTenderRequest(paymentRequest: com.calvotro.sdk.v3.payment.client.model.ak, orderId: String): TenderRequest {
    val externalId = paymentRequest.a()
    val amount: Long = paymentRequest.b()
    // CASH uses j() when it is non-null and otherwise falls back to b(). CHECK gives an empty
    // CheckPayment. Every other tender type, including null, becomes a CashPayment for b(). For
    // example, a CASH request with b() = 1000 and j() = null gives CashPayment(1000).
    val tenderPayment: CardData = when (paymentRequest.k()) {
      TenderType.CASH -> CashPayment(paymentRequest.j() ?: paymentRequest.b())
      TenderType.CHECK -> CheckPayment()
      else -> CashPayment(paymentRequest.b())
    }
    val tenderRequest = TenderRequest(externalId, orderId, amount, tenderPayment)
    tenderRequest.employeeId = paymentRequest.f()
    tenderRequest.tip = paymentRequest.e()
    tenderRequest.taxRates = toTaxRates(paymentRequest.g())
    tenderRequest.cashback = paymentRequest.i()
    tenderRequest.note = paymentRequest.h()
    // Only email and phone are carried into ReceiptFields, and a null l() leaves acquirer null.
    tenderRequest.acquirer = paymentRequest.l()?.let {
      ReceiptFields().also { receiptField ->
        receiptField.email = it.a()
        receiptField.phone = it.f()
      }
    }
    return tenderRequest
  }


  /**
   * Converts SDK tax rates to TaxableAmountRate one for one, in input order. A null input gives an
   * empty list rather than null.
   */
  @JvmStatic
  public fun toTaxRates(taxRates: List<com.calvotro.sdk.v3.payments.ag>?): List<TaxableAmountRate> {
    if (taxRates != null) {
      val taxAmounts = ArrayList<TaxableAmountRate>()
      for (amount in taxRates) {
        val rate = TaxableAmountRate()
        rate.taxableAmount = amount.e()
        rate.id = amount.a()
        rate.isVat = amount.g()
        rate.name = amount.b()
        rate.rate = amount.f()
        rate.taxAmount = amount.h()
        taxAmounts.add(rate)
      }
      return taxAmounts
    }
    return emptyList()
  }

  /**
   * Builds an m from a credit response. The amount comes from the caller, not from the response.
   * Entry type and masked PAN are null when the response has no card.
   */
  @JvmStatic
  public fun toSdkCredit(orderId: String?, amount: Long, creditResponse: CreditResponse2): m {
    val creditResult = m()
    creditResult.a(amount)
    creditResult.e(creditResponse.state.name)
    creditResult.c(creditResponse.card?.entryType)
    creditResult.b(creditResponse.id)
    creditResult.a(orderId)
    creditResult.d(creditResponse.card?.maskedPan)
    val creditRecord = creditResponse.creditRecord
    // Only when a credit record exists is it converted and given a com.calvotro.sdk.v3.base.b
    // holding the order id. The reference goes through creditResult.a() after the record has been
    // passed in, and the safe call skips it if a() returns null.
    if (creditRecord != null) {
      creditResult.a(CoreConverter.toSdkCredit(creditRecord))
      val reference = com.calvotro.sdk.v3.base.b()
      reference.a(orderId)
      creditResult.a()?.a(reference)
    }
    return creditResult
  }

  /**
   * Exhaustive when over ChargeType: each of its three constants maps to the TransactionType of
   * the same name. A new ChargeType constant breaks compilation here until it is mapped.
   */
  @JvmStatic
  public fun toChargeKind(type: ChargeType): TransactionType {
    return when (type) {
      ChargeType.SALE -> TransactionType.SALE
      ChargeType.AUTH -> TransactionType.AUTH
      ChargeType.CASH_ADVANCE -> TransactionType.CASH_ADVANCE
    }
  }

  /**
   * Reformats a seven- or eight-digit string into three dot-separated, zero-padded groups, printed
   * in capture order. For example, "1234567" splits as 1, 23, 4567 and becomes "01.23.4567", and
   * "12345678" becomes "12.34.5678". Anything else is returned unchanged.
   */
  private fun formatExpiry(expDate: String): String {
    val expiry = expDate
    val matcher = DATE_PATTERN.matcher(expiry)
    // matches() requires the whole string to fit the pattern, so a nine-digit string or one with
    // separators skips formatting.
    if (matcher.matches()) {
      try {
        val month = matcher.group(1)?.toInt()
        val day = matcher.group(2)?.toInt()
        val year = matcher.group(3)?.toInt()
        return String.format("%02d.%02d.%04d", month, day, year)
      } catch (ignored: NumberFormatException) {
      }
    }
    return expiry
  }


  /**
   * Copies 19 SDK transaction settings into a core TransactionSettings. Signature location and tip
   * mode cross by name in explicit when blocks, so null or any value without a branch becomes null
   * instead of throwing. The overload below writes back the same 19 fields.
   */
  @JvmStatic
  public fun fromTransactionSettings(sdkSettings: am): TransactionSettings {
    val settings = TransactionSettings()
    settings.allowOfflinePayment = sdkSettings.h()
    settings.disableDuplicateCheck = sdkSettings.p()
    settings.disableReceiptSelection = sdkSettings.o()
    settings.forceOfflinePayment = sdkSettings.r()
    settings.approveOfflinePaymentWithoutPrompt = sdkSettings.i()
    settings.signatureThreshold = sdkSettings.q()
    settings.signatureEntryLocation = when (sdkSettings.l()) {
      DataEntryLocation.ON_PAPER -> com.calvotro.core.api.payments.DataEntryLocation.ON_PAPER
      DataEntryLocation.ON_SCREEN -> com.calvotro.core.api.payments.DataEntryLocation.ON_SCREEN
      DataEntryLocation.NONE -> com.calvotro.core.api.payments.DataEntryLocation.NONE
      else -> null
    }

    settings.tipMode = when (sdkSettings.m()) {
      com.calvotro.sdk.v3.payments.TipMode.ON_PAPER -> TipMode.ON_PAPER
      com.calvotro.sdk.v3.payments.TipMode.ON_SCREEN_AFTER_PAYMENT -> TipMode.ON_SCREEN_AFTER_PAYMENT
      com.calvotro.sdk.v3.payments.TipMode.ON_SCREEN_BEFORE_PAYMENT -> TipMode.ON_SCREEN_BEFORE_PAYMENT
      com.calvotro.sdk.v3.payments.TipMode.TIP_PROVIDED -> TipMode.TIP_PROVIDED
      com.calvotro.sdk.v3.payments.TipMode.NO_TIP -> TipMode.NO_TIP
      else -> null
    }

    settings.disableRestartTransactionOnFailure = sdkSettings.g()
    settings.cardEntryMethods = sdkSettings.a()
    settings.disableCashBack = sdkSettings.t()
    settings.cloverShouldHandleReceipts = sdkSettings.e()
    settings.forcePinEntryOnSwipe = sdkSettings.s()
    settings.tippableAmount = sdkSettings.n()
    // Cashback suggestions keep only their amount, and a null list becomes an empty one.
    settings.cashbackSuggestions = toCashbackSuggestions(sdkSettings.u())
    settings.remoteConfirmationRequired = sdkSettings.z()
    settings.tenderOptions = sdkSettings.A()
    settings.enableKioskMode = sdkSettings.B()
    settings.regionalExtras = sdkSettings.v()
    return settings
  }

  /**
   * A null list gives an empty mutable list. Each suggestion carries only its amount, in input
   * order.
   */
  private fun toCashbackSuggestions(list: List<com.calvotro.sdk.v3.merchant.b>?): MutableList<CashbackSuggestion> {
    val result = ArrayList<CashbackSuggestion>()
    if (list != null) {
      for (cashBack: com.calvotro.sdk.v3.merchant.b in list) {
        result.add(CashbackSuggestion().apply { amount = cashBack.a() })
      }
    }
    return result
  }

  /**
   * Reverse of the overload above, covering the same fields with the same by-name mapping for
   * signature location and tip mode. Null or any unmatched value becomes null.
   */
  @JvmStatic
  public fun fromTransactionSettings(settings: TransactionSettings): am {
    val sdkSettings = am()
    sdkSettings.e(settings.allowOfflinePayment)
    sdkSettings.i(settings.disableDuplicateCheck)
    sdkSettings.h(settings.disableReceiptSelection)
    sdkSettings.g(settings.forceOfflinePayment)
    sdkSettings.f(settings.approveOfflinePaymentWithoutPrompt)
    sdkSettings.a(settings.signatureThreshold)
    sdkSettings.d(settings.disableRestartTransactionOnFailure)
    sdkSettings.a(settings.cardEntryMethods)
    sdkSettings.a(settings.disableCashBack)
    sdkSettings.o(settings.remoteConfirmationRequired)

    val cashBacks = settings.cashbackSuggestions
    // Always passes a list to b(...), empty when the core settings have no suggestions.
    val cashBackList = ArrayList<com.calvotro.sdk.v3.merchant.b>()
    if (cashBacks != null) {
      for (cashBack: CashbackSuggestion in cashBacks) {
        cashBackList.add(com.calvotro.sdk.v3.merchant.b().apply { a(cashBack.amount) })
      }
    }
    sdkSettings.b(cashBackList)
    sdkSettings.b(settings.cloverShouldHandleReceipts)
    sdkSettings.c(settings.forcePinEntryOnSwipe)
    sdkSettings.b(settings.tippableAmount)
    sdkSettings.c(settings.tenderOptions)
    sdkSettings.a(settings.regionalExtras)
    sdkSettings.p(settings.enableKioskMode)
    sdkSettings.a(when (settings.signatureEntryLocation) {
      com.calvotro.core.api.payments.DataEntryLocation.ON_SCREEN -> DataEntryLocation.ON_SCREEN
      com.calvotro.core.api.payments.DataEntryLocation.ON_PAPER -> DataEntryLocation.ON_PAPER
      com.calvotro.core.api.payments.DataEntryLocation.NONE -> DataEntryLocation.NONE
      else -> null
    })
    sdkSettings.a(when (settings.tipMode) {
      TipMode.ON_SCREEN_BEFORE_PAYMENT -> com.calvotro.sdk.v3.payments.TipMode.ON_SCREEN_BEFORE_PAYMENT
      TipMode.ON_SCREEN_AFTER_PAYMENT -> com.calvotro.sdk.v3.payments.TipMode.ON_SCREEN_AFTER_PAYMENT
      TipMode.ON_PAPER -> com.calvotro.sdk.v3.payments.TipMode.ON_PAPER
      TipMode.TIP_PROVIDED -> com.calvotro.sdk.v3.payments.TipMode.TIP_PROVIDED
      TipMode.NO_TIP -> com.calvotro.sdk.v3.payments.TipMode.NO_TIP
      else -> null
    })
    return sdkSettings
  }


  /**
   * Copies first six, last four, cardholder name and token. The expiry from f() is stored in a
   * fresh extra map under the key "exp", and no other extras are set. isAuth comes from the
   * caller.
   */
  @JvmStatic
  public fun toVaultedCard(vaultedCardInfo: ao, isAuth: Boolean): VaultedCard {
    val vaultedCard = VaultedCard()
    vaultedCard.first6 = vaultedCardInfo.a()
    vaultedCard.last4 = vaultedCardInfo.b()
    vaultedCard.cardholderName = vaultedCardInfo.e()
    vaultedCard.token = vaultedCardInfo.g()
    vaultedCard.extra = HashMap()
    vaultedCard.extra["exp"] = vaultedCardInfo.f()
    vaultedCard.isAuth = isAuth
    return vaultedCard
  }

  /**
   * Converts each key one for one in input order. purpose is a string turned into KeyPurpose by
   * valueOf, which throws IllegalArgumentException for an unknown name.
   */
  @JvmStatic
  public fun toEncryptionKeys(keys: List<EncryptionKey>?): List<q> {
    val result = ArrayList<q>()
    for (key: EncryptionKey in keys!!) {
      val profileEntry = q()
      profileEntry.a(key.ownerId)
      profileEntry.b(key.keyContent)
      profileEntry.a(KeyPurpose.valueOf(key.purpose))
      profileEntry.c(key.fingerprint)
      profileEntry.a(key.version)
      result.add(profileEntry)
    }
    return result
  }

  /**
   * Copies amount, id, voided, applied amount and captured. The type maps by name for
   * CREDIT_SURCHARGE and INTERAC, and any other value, including null, becomes null.
   */
  @JvmStatic
  public fun toCoreAdditionalCharges(c: AdditionalCharge2): com.calvotro.sdk.v3.payments.a {
    val addCharge = com.calvotro.sdk.v3.payments.a()
    addCharge.a(c.amount)
    addCharge.a(c.chargeId)
    addCharge.b(c.voided)
    addCharge.b(c.appliedAmount)
    addCharge.a(c.captured)
    addCharge.a(when (c.type) {
      AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE -> AdditionalChargeType.CREDIT_SURCHARGE
      AdditionalCharge2.AdditionalChargeType2.INTERAC -> AdditionalChargeType.INTERAC
      else -> null
    })
    return addCharge
  }

  /**
   * Returns null for null input. Only four values are read: the id from a(), the type from b(),
   * the amount from e() and the applied amount from f(). The type becomes INTERAC only for
   * INTERAC; every other value, including null, becomes CREDIT_SURCHARGE.
   */
  @JvmStatic
  public fun toCoreAdditionalCharges(additionalCharge: com.calvotro.sdk.v3.payments.a?): AdditionalCharge2? {
    if (additionalCharge == null) {
      return null
    }
    // chargeId is declared as a non-null String, so the id from a() must not be null here.
    val chargeId: String = additionalCharge.a()
    val type = if (when (additionalCharge.b()) {
        AdditionalChargeType.INTERAC -> true
        else -> false
      }) AdditionalCharge2.AdditionalChargeType2.INTERAC else AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE
    val amount = additionalCharge.e()
    val c = AdditionalCharge2(chargeId, type, amount)
    c.appliedAmount = additionalCharge.f()
    return c
  }

  /**
   * Assembles GlobalBinProcessingInfo from the BIN info plus optional Level 2 data, billing info
   * and additional charge. Each set call runs even when its value is null, so null inputs are
   * passed through as null.
   */
  @JvmStatic
  public fun toSdkPayCardPlaceholder(ps: GlobalBinInfo, info: aa?, billingInfo: z?, additionalCharge: com.calvotro.sdk.v3.payments.a?, useBluetooth: Boolean?): GlobalBinProcessingInfo {
    val cardBillingInfo: CardBillingInfo? = if (billingInfo != null) {
      // The first CardBillingInfo argument is always false here, with billingInfo.a() and b() as
      // the other two.
      CardBillingInfo(false, billingInfo.a(), billingInfo.b())
    } else {
      null
    }
    val paymentCardProcessingInfo: GlobalBinProcessingInfo = GlobalBinProcessingInfo(ps)
    var purchaseCardL2: PurchaseCardL2? = null
    if (info != null) {
      purchaseCardL2 = PurchaseCardL2()
      purchaseCardL2.taxAmount = info.a()
      val taxIndicator = info.b()
      // The tax indicator crosses by name and throws IllegalArgumentException if
      // PurchaseCardL2.TaxIndicator lacks that name. A null indicator leaves the field unset.
      if (taxIndicator != null) {
        purchaseCardL2.taxIndicator = PurchaseCardL2.TaxIndicator.valueOf(taxIndicator.name)
      }
      purchaseCardL2.vatTaxAmount = info.e()
      purchaseCardL2.vatTaxRate = info.f()
      purchaseCardL2.purchaseIdentifier = info.g()
      purchaseCardL2.pcOrderNumber = info.h()
      purchaseCardL2.discountAmount = info.i()
      purchaseCardL2.freightAmount = info.j()
      purchaseCardL2.dutyAmount = info.k()
      purchaseCardL2.destinationPostalCode = info.l()
      purchaseCardL2.destinationCountryCode = info.n()
      purchaseCardL2.shipFromPostalCode = info.m()
      purchaseCardL2.merchantTaxId = info.o()
      purchaseCardL2.productDescription = info.p()
    }
    paymentCardProcessingInfo.setPurchaseCard(purchaseCardL2)
    paymentCardProcessingInfo.setAllowed(useBluetooth)

    paymentCardProcessingInfo.setProcessingInfo(cardBillingInfo)
    // toCoreAdditionalCharges returns null for a null charge, so setOutcome may receive null.
    paymentCardProcessingInfo.setOutcome(toCoreAdditionalCharges(additionalCharge))
    return paymentCardProcessingInfo
  }

  /**
   * Does the same rebuild as toSdkCardDetails but without any track decoding, and wraps the card
   * in a com.calvotro.sdk.v3.payment.client.model.a.
   */
  @JvmStatic
  public fun toSdkCardFromData(cardData: CardData): com.calvotro.sdk.v3.payment.client.model.a {
    val bi = com.calvotro.sdk.v3.payment.client.model.a()
    val paymentCard = com.calvotro.common.payment.CardData.fromTransactionData(TransactionDataMapper.toTransactionData(cardData))
    bi.a(CoreConverter.toSdkPayCard(paymentCard))
    return bi
  }

  /**
   * Requires a ManualEntry, since other CardData subclasses throw ClassCastException at the cast.
   * It starts from data rebuilt through TransactionDataMapper, then overwrites PAN, expiry, the
   * leading and trailing digits, the KSN serial and the manual flag with the entry's own values.
   * These values are null when cardHolderInfo is null.
   */
  @JvmStatic
  public fun toSdkManualCardData(cardDetails: CardData): com.calvotro.sdk.v3.payment.client.model.a {
    val bi = com.calvotro.sdk.v3.payment.client.model.a()
    val transactionData: TransactionData? = TransactionDataMapper.toTransactionData(cardDetails)
    val manualEntry = cardDetails as ManualEntry
    val first6: String? = manualEntry.cardHolderInfo?.first6
    val last4: String? = manualEntry.cardHolderInfo?.last4
    val cardDetailsOrg = com.calvotro.common.payment.CardData.fromTransactionData(transactionData)

    cardDetailsOrg.last4 = last4
    cardDetailsOrg.first4 = first6
    cardDetailsOrg.dukptSerial = manualEntry.other.ksn
    cardDetailsOrg.manualEntered = true
    cardDetailsOrg.pan = manualEntry.cardHolderInfo?.pan
    cardDetailsOrg.exp = manualEntry.cardHolderInfo?.expiration

    bi.a(CoreConverter.toSdkPayCard(cardDetailsOrg))
    return bi
  }

  /**
   * Turns a tamper exception into a g whose severity is always FATAL. Three reasons get their own
   * code and message; any other reason keeps ERROR_SECURE_BOARD and a generic message naming the
   * reason. For example, NOT_PROVISIONED gives NOT_PROVISIONED with "Transaction failed: Device is
   * not provisioned."
   */
  @JvmStatic
  public fun toSdkFailure(tamperException: TamperException): com.calvotro.sdk.v3.payment.client.model.g {
    val errorMessage: String
    var errorCode: CardErrorCode = CardErrorCode.ERROR_SECURE_BOARD

    when (tamperException.reason) {
      TamperException.TamperReason.TAMPER -> {
        errorMessage = "Transaction failed: Device Tampered, return to manufacturer."
        errorCode = CardErrorCode.TAMPERED
      }

      TamperException.TamperReason.KERNEL_NOT_SUPPORTED -> {
        errorMessage = "Transaction failed:  Device firmware type does not match configured type. Please reboot the device."
        errorCode = CardErrorCode.KERNEL_NOT_SUPPORTED
      }

      TamperException.TamperReason.NOT_PROVISIONED -> {
        errorMessage = "Transaction failed: Device is not provisioned."
        errorCode = CardErrorCode.NOT_PROVISIONED
      }

      else -> errorMessage = "Transaction failed: reason code = ${tamperException.reason.name}"
    }
    return com.calvotro.sdk.v3.payment.client.model.g().a(errorCode).a(errorMessage).a(ErrorSeverity.FATAL)
  }

  /**
   * Maps a PIN entry result. Cancelled, timeout and card removed keep the exception's message with
   * their own codes. Every other result gets ERROR_NOT_DEFINED and the fixed text "Not Defined".
   * Severity is always ERROR.
   */
  @JvmStatic
  public fun toSdkPinError(error: ResultException): com.calvotro.sdk.v3.payment.client.model.g {
    val errorMessage: String?
    val errorCode: CardErrorCode
    when (error.result) {
      ErrorCode2.x84_CANCELLED -> {
        errorMessage = error.message
        errorCode = CardErrorCode.PIN_ENTRY_CANCELED
      }

      ErrorCode2.x99_TIMEOUT -> {
        errorMessage = error.message
        errorCode = CardErrorCode.TIMEOUT
      }

      ErrorCode2.x9F_CARD_REMOVED -> {
        errorMessage = error.message
        errorCode = CardErrorCode.CARD_REMOVED
      }

      else -> {
        errorMessage = "Not Defined"
        errorCode = CardErrorCode.ERROR_NOT_DEFINED
      }
    }
    return com.calvotro.sdk.v3.payment.client.model.g().a(errorCode).a(errorMessage).a(ErrorSeverity.ERROR)
  }

  /**
   * A null a() counts as false, and e() and b() pass through as the second and third arguments.
   */
  @JvmStatic
  public fun toCardBillingInfo(options: com.calvotro.sdk.v3.payment.client.model.ag): CardBillingInfo {
    return CardBillingInfo(options.a()
                             ?: false, options.e(), options.b())
  }

  /**
   * Builds a successful tokenize result with the multi-use flag from the request and the token and
   * card details from the response. The expiration is parsed with pattern MMyy, a two-digit month
   * followed by a two-digit year. It is then written out again as a four-digit year and a
   * two-digit month.
   */
  @JvmStatic
  public fun toTokenizedCard(tkreq: TokenizeCardRequest2, tkres: TokenizeCardResponse2): com.calvotro.sdk.v3.payments.ak {
    // SimpleDateFormat resolves a two-digit year into the window from 80 years before to 20 years
    // after the current time and uses the default time zone. It is lenient by default, so a month
    // above 12 rolls into the following year. Text it cannot parse throws ParseException.
    val expirationDate = SimpleDateFormat("MMyy").parse(tkres.expiration)
    val result = com.calvotro.sdk.v3.payments.ak()
    result.a(tkreq.multiUse)
    // The card type crosses by name through valueOf, which throws IllegalArgumentException if the
    // SDK CardType lacks the response's constant.
    result.a(com.calvotro.sdk.v3.tokens.c().a(tkres.token)
               .a(com.calvotro.sdk.v3.tokens.b().c(tkres.first6)
                    .d(tkres.last4)
                    .e(tkres.cardholderName)
                    .b(SimpleDateFormat("yyyy").format(expirationDate))
                    .a(SimpleDateFormat("MM").format(expirationDate))
                    .a(com.calvotro.sdk.v3.payments.CardType.valueOf(tkres.cardType.name)).f(tkres.brand)))
    result.a(Status.SUCCESS)
    return result
  }

  /**
   * Marks the result FAILURE with the error message, which may be null. USER_DECLINED is added
   * only for a CancelledOrErrorException of kind CANCEL, so other errors carry no failure reason.
   */
  @JvmStatic
  public fun toFailedResult(error: Throwable, tkreq: TokenizeCardRequest2): com.calvotro.sdk.v3.payments.ak {
    val result = com.calvotro.sdk.v3.payments.ak().a(tkreq.multiUse).a(Status.FAILURE).a(error.message)
    if (error is CancelledOrErrorException && error.kind == CancelledOrErrorException.FailureKind.CANCEL) {
      result.a(FailureReason.USER_DECLINED)
    }
    return result
  }

  /**
   * Passes the identification straight to CoreConverter.toCoreCashAdvanceIdentification with no
   * changes.
   */
  @JvmStatic
  public fun toCashAdvanceIdentification(identification: com.calvotro.sdk.v3.payments.e): CashAdvanceCustomerIdentification {
    return CoreConverter.toCoreCashAdvanceIdentification(identification)
  }

  /**
   * Falls back to a text derived from the error code when the message is null or the literal
   * string "null", which is what String.valueOf gives for a null reference. For example, ("null",
   * SERVER_DECLINED) gives "Transaction declined" and (null, TIMEOUT) gives "TIMEOUT". Any other
   * message is returned unchanged.
   */
  @JvmStatic
  public fun toErrorMessage(message: String?, errorCode: CardErrorCode): String {
    return if (message == null || message == "null") {
      when (errorCode) {
        CardErrorCode.SERVER_DECLINED -> "Transaction declined"
        CardErrorCode.SERVER_ERROR -> "Transaction failed \nUnknown Server Error"
        else -> errorCode.name
      }
    } else {
      message
    }
  }

  /**
   * Builds the processing info in two steps. First comes a placeholder holding only the BIN info
   * and the Bluetooth flag. Billing and the additional charge are then applied on top, each only
   * when present.
   */
  @JvmStatic
  public fun toCardChargeRequest(ps: GlobalBinInfo, cardInfo: com.calvotro.sdk.v3.payments.CardInfo?, billingInfo: com.calvotro.sdk.v3.payments.BillingInfo?, merchantInfo: com.calvotro.sdk.v3.payments.MerchantInfo?, useBluetooth: Boolean?): GlobalBinProcessingInfo {
    // The card info carries no Level 2 data; billing and the merchant's surcharge are taken over.
    val info = toSdkPayCardPlaceholder(ps, null, null, null, useBluetooth)
    // The billing info is built with false as the first argument, the same as in
    // toSdkPayCardPlaceholder.
    billingInfo?.let { info.setProcessingInfo(CardBillingInfo(false, it.billingAddress, it.billingZip)) }
    // setOutcome runs only when toAdditionalCharge returns a charge. Otherwise the outcome stays
    // as the placeholder left it, which is null because no charge was passed to it.
    merchantInfo?.let(::toAdditionalCharge)?.let { info.setOutcome(it) }
    return info
  }

  /**
   * Turns merchant surcharge settings into an AdditionalCharge2 with no amount. enabled must be
   * exactly true, so a null flag also gives null.
   */
  @JvmStatic
  public fun toAdditionalCharge(setting: com.calvotro.sdk.v3.payments.MerchantInfo): AdditionalCharge2? {
    // A disabled charge gives none; the rate goes to appliedAmount, so the charge is computed on amount plus tip.
    if (setting.enabled != true) return null
    // Only INTERAC maps to INTERAC; any other type, including null, becomes CREDIT_SURCHARGE.
    val type = if (setting.type == AdditionalChargeType.INTERAC) AdditionalCharge2.AdditionalChargeType2.INTERAC
      else AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE
    // A missing id falls back to an empty string, and the amount argument is always null.
    return AdditionalCharge2(setting.id ?: "", type, null).apply { appliedAmount = setting.percentageDecimal }
  }

}
