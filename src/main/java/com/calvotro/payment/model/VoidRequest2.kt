/*
 * Holds the inputs for voiding one payment: the payment id, void reason and reason details are
 * required, while card type, order id, card details, transaction info, extra data and management
 * components may be null. Equality and hashing cover all nine properties, so two requests match
 * only when every field matches by its own equals, with null equal only to null, and equal
 * requests always hash alike.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.nexo.TerminalManagementComponent
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.order.c
import com.calvotro.sdk.v3.pay.a
import com.calvotro.sdk.v3.payments.al

/**
 * Void Request parameter
 *
 * @property cardType Card type
 * @property orderId order identifier
 * @property paymentId payment identifier
 * @property reason void reason
 * @property voidReasonDetails void reason detail comment
 * @property cardDetails Card detail information
 * @property transactionInfo transaction information
 * @property voidExtraData void extra data
 * @property terminalManagementComponents  management components if any
 */
class VoidRequest2(
  val cardType: CardType?,
  val orderId: String?,
  val paymentId: String,
  val reason: VoidReason,
  val voidReasonDetails: c,
  val cardDetails: a? = null,
  val transactionInfo: al? = null,
  val voidExtraData: Map<String, String>? = null,
  val terminalManagementComponents: List<TerminalManagementComponent>? = null
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VoidRequest2) return false

    if (cardType != other.cardType) return false
    if (orderId != other.orderId) return false
    if (paymentId != other.paymentId) return false
    if (reason != other.reason) return false
    if (voidReasonDetails != other.voidReasonDetails) return false
    if (cardDetails != other.cardDetails) return false
    if (transactionInfo != other.transactionInfo) return false
    if (voidExtraData != other.voidExtraData) return false
    if (terminalManagementComponents != other.terminalManagementComponents) return false

    return true
  }

  /**
   * Folds the nine fields in declaration order with a multiplier of 31; each null field adds 0, so
   * a request with only paymentId, reason and voidReasonDetails set hashes from those three alone.
   */
  override fun hashCode(): Int {
    var result = cardType?.hashCode() ?: 0
    result = 31 * result + (orderId?.hashCode() ?: 0)
    result = 31 * result + paymentId.hashCode()
    result = 31 * result + reason.hashCode()
    result = 31 * result + voidReasonDetails.hashCode()
    result = 31 * result + (cardDetails?.hashCode() ?: 0)
    result = 31 * result + (transactionInfo?.hashCode() ?: 0)
    result = 31 * result + (voidExtraData?.hashCode() ?: 0)
    result = 31 * result + (terminalManagementComponents?.hashCode() ?: 0)
    return result
  }

  /**
   * Renders the name without the trailing 2 and includes every field, so card details and extra
   * data appear in the output.
   */
  override fun toString(): String {
    return "VoidRequest(cardType=$cardType, orderId=$orderId, paymentId=$paymentId, reason=$reason, voidReasonDetails=$voidReasonDetails, cardDetails=$cardDetails, transactionInfo=$transactionInfo, voidExtraData=$voidExtraData, terminalManagementComponents=$terminalManagementComponents)"
  }
}
