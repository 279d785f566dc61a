package com.calvotro.payment.model

import com.calvotro.core.api.payments.CashAdvanceCustomerIdentification
import com.calvotro.core.api.taxrates.TaxableAmountRate
import com.calvotro.sdk.v3.payments.s

/**
 * Authorization Request parameter
 *
 * @property orderId order Identifier
 * @property paymentId Payment Identifier
 * @property amount total amount of the payment intent
 * @property paymentMethodInfo selected payment method data
 * @property isPreAuth is this transaction is for pre-auth
 * @property isPartialAuth is this transaction is for partial auth
 * @property isCardPresent is Card Present TXN
 * @property cardInfo payment card information
 * @property invoiceNumber invoice number
 * @property merchantReference order reference
 * @property authCode authorization code
 * @property accountType account type
 * @property verification verification data
 * @property isContactless is contactless transaction
 * @property customerIdentification Customer Identification for Cash Advance Transaction
 * @property tip tip amount
 * @property surcharge surcharge amount
 * @property isForced forced transaction flag
 *
 */
class AuthRequest(
  val orderId: String?,
  val paymentId: String,
  var amount: Long,
  val paymentMethodInfo: CardData
) {
  var tax: Long? = 0L

  /**
   * Tip and surcharge start at zero rather than null, so callers that never set them still send an
   * amount of zero.
   */
  var tip: Long? = 0L
  var surcharge: Long? = 0L
  var merchantReference: String? = null
  var invoiceNumber: String? = null
  var processingMode: RiskAttributes2? = null
  var accountType: ReceiptFields? = null
  var authCode: String? = null
  var verification: ServiceChargeAmount2? = null
  var isCardPresent: Boolean = false
  var isContactless: Boolean = false
  var customerIdentification: CashAdvanceCustomerIdentification? = null
  var metadata : Map<String, String>? = null
  var cardInfo: s? = null
  /**
   * Pre-auth, partial auth, forced, card present and contactless all default to false until set.
   */
  var isPreAuth: Boolean = false
  var isPartialAuth: Boolean = false
  var taxRates : List<TaxableAmountRate>? = null
  var isForced: Boolean = false
  var transactionNo: String? = null
  var autoCapture: Boolean? = null
  var languageCode: String? = null
  var isTesting: Boolean = false

  /**
   * Only order id, payment id, amount and payment method count for equality; the mutable optional
   * fields such as tip, surcharge, auth code and flags are ignored.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AuthRequest) return false

    if (orderId != other.orderId) return false
    if (paymentId != other.paymentId) return false
    if (amount != other.amount) return false
    if (paymentMethodInfo != other.paymentMethodInfo) return false

    return true
  }

  /**
   * Amount is mutable and part of the hash, so changing it after the request is put into a
   * hash-based collection makes it impossible to find there.
   */
  override fun hashCode(): Int {
    var result = orderId?.hashCode() ?: 0
    result = 31 * result + paymentId.hashCode()
    result = 31 * result + amount.hashCode()
    result = 31 * result + paymentMethodInfo.hashCode()
    return result
  }

  /**
   * Only the four constructor values are printed; the optional fields set afterwards are left out
   * of the text.
   */
  override fun toString(): String {
    return "AuthRequest(orderId=$orderId, paymentId=$paymentId, amount=$amount, paymentMethodInfo=$paymentMethodInfo)"
  }
}
