package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.api.payments.PaymentRecord

/**
 * Authentication Response
 *
 * @property paymentId unique identifier for payment
 * @property amount Total amount for payment
 * @property status Payment status
 * @property cardData Card details returned from Authorization call
 * @property responseDetails Remote Response Client data
 * @property paymentRecord Object to hold partial fields of Payment Record
 * @property payment core method Payment Object
 * @property message Server Response Message
 */
open class AuthResponse(
  val paymentId: String,
  val amount: Long,
  var status: PaymentStatus,
  val cardData: CardData?,
  val responseDetails: ClientData?,
  var paymentRecord: PaymentRecord?,
  val payment: Payment,
  val message: String?,
  authRequestParam: AuthRequestParam?,
) {

  /**
   * Transaction Card data
   *
   * - `cardType` card Type
   * - `entryType` card entry type
   * - `maskedPan` card masked pan
   * - `txType` card Transaction type
   * - `applicationIdentifier` card application identifier
   * - `cvmResult` cardholder verification method result
   * - `gateWayResult` transaction gateway result
   * - `extra` other extra information
   **/
  class CardData(
    val cardType: CardType? = null,
    val entryType: String? = null,
    val maskedPan: String? = null,
    val txType: TransactionType? = null,
    val applicationIdentifier: String? = null,
    val cvmResult: String? = null,
    var gatewayResult: GatewayResult2? = null,
    val extra: CardExtra? = null
  ) {
    /**
     * Transaction kinds reported back on the card data; NA is also one of the choices.
     */
    enum class TransactionType {
      AUTH,
      PRE_AUTH,
      PRE_AUTH_CAPTURE,
      VOID,
      VOID_RETURN,
      RETURN,
      REFUND,
      NAKED_REFUND,
      REFUND_VOID,
      NA,
      CASH_ADVANCE
    }

    /**
     * Gateway outcomes reported for the transaction; the field holding one is mutable and may be
     * changed after the response is built.
     */
    enum class GatewayResult2 {
      APPROVED,
      DECLINED,
      FAILED,
      ERROR,
      REFERRAL,
      PENDING,
      NETWORK_TIMEOUT
    }

      /**
       * Transaction Card extra information
       *
       * @property iccContainer ICC Container data
       * @property routingIndicator routing indicator
       * @property authorizingNetworkId authorizing network identifier
       */
      class CardExtra(
        val iccContainer: String?,
        val routingIndicator: String?,
        val authorizingNetworkId: String?
      ) {
        /**
         * All three extra fields take part in equality, and a null matches only another null.
         */
        override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is CardExtra) return false

          if (iccContainer != other.iccContainer) return false
          if (routingIndicator != other.routingIndicator) return false
          return authorizingNetworkId == other.authorizingNetworkId
        }

        override fun hashCode(): Int {
          var result = iccContainer?.hashCode() ?: 0
          result = 31 * result + (routingIndicator?.hashCode() ?: 0)
          result = 31 * result + (authorizingNetworkId?.hashCode() ?: 0)
          return result
        }

        override fun toString(): String {
          return "Extra(iccContainer=$iccContainer, routingIndicator=$routingIndicator, authorizingNetworkId=$authorizingNetworkId)"
        }
      }
    /**
     * Every card field, gateway result and extra block takes part in equality; since gatewayResult
     * is mutable, equality can change over the object's life.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CardData) return false

      if (cardType != other.cardType) return false
      if (entryType != other.entryType) return false
      if (maskedPan != other.maskedPan) return false
      if (txType != other.txType) return false
      if (applicationIdentifier != other.applicationIdentifier) return false
      if (cvmResult != other.cvmResult) return false
      if (gatewayResult != other.gatewayResult) return false
      if (extra != other.extra) return false

      return true
    }

    /**
     * Null fields add zero and each step multiplies by 31, matching the field order used in
     * equals.
     */
    override fun hashCode(): Int {
      var result = cardType?.hashCode() ?: 0
      result = 31 * result + (entryType?.hashCode() ?: 0)
      result = 31 * result + (maskedPan?.hashCode() ?: 0)
      result = 31 * result + (txType?.hashCode() ?: 0)
      result = 31 * result + (applicationIdentifier?.hashCode() ?: 0)
      result = 31 * result + (cvmResult?.hashCode() ?: 0)
      result = 31 * result + (gatewayResult?.hashCode() ?: 0)
      result = 31 * result + (extra?.hashCode() ?: 0)
      return result
    }

    /**
     * The label says gateWayResult, which differs in case from the property name gatewayResult.
     */
    override fun toString(): String {
      return "CardData(cardType=$cardType, entryType=$entryType, maskedPan=$maskedPan, txType=$txType, applicationIdentifier=$applicationIdentifier, cvmResult=$cvmResult, gateWayResult=$gatewayResult, extra=$extra)"
    }
  }
}
