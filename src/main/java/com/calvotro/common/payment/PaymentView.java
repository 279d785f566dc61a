/*
 * Wraps a Payment and exposes its card as CardData. The constructor converts any existing card in
 * place, and getCard converts again if payment.card has since been replaced by a plain
 * PaymentCard. As a result, getCard always returns either a CardData or null. The wrapped Payment
 * is changed, not copied, and the other getters read its fields directly.
 */
package com.calvotro.common.payment;

import com.calvotro.core.MerchantTenderWrapper;
import com.calvotro.core.api.dcc.DCCInfo;
import com.calvotro.core.api.emi.EMIInfo;
import com.calvotro.core.api.payments.Payment;

import java.util.List;

/**
 * Wrapper around {@link Payment}.  Insulates the caller from worrying about the type of card data.
 */
public final class PaymentView {
  private Payment payment;

  /**
   * A null payment throws NullPointerException. A card that is already CardData is still replaced
   * with a fresh shallow copy.
   */
  public PaymentView(Payment payment) {
    this.payment = payment;
    this.payment.card = this.payment.card != null ? new CardData(this.payment.card) : null;
  }

  public final Payment getPayment() {
    return payment;
  }

  public final String getId() {
    return payment.id;
  }

  public final String getCustomerId() {
    return payment.customerId;
  }

  public final long getAmount() {
    return payment.amount;
  }

  public final long getTimestamp() {
    return payment.timestamp;
  }

  public final MerchantTenderWrapper getMerchantTender() {
    return new MerchantTenderWrapper(payment.merchantTender);
  }

  public final CardData getCard() {
    if (payment.card == null) {
      return null;
    }
    // make sure we maintain a CardData here
    if (!(payment.card instanceof CardData)) {
      // The converted card is stored back into payment.card, so later readers of the Payment see
      // the same CardData.
      payment.card = new CardData(payment.card);
    }
    return (CardData)payment.card;
  }

  public final DCCInfo getDccInfo() {
    if (payment.dccInfo == null) {
      return null;
    }
    return payment.dccInfo;
  }
  public final EMIInfo getEmiInfo() {return payment.emiInfo;}

  public final String getAuthorizationCode() {
    return payment.authorizationCode;
  }

  public final Long getCashTendered() {
    return payment.cashTendered;
  }

  public final Long getServiceChargeAmount() {
    // Gives 0 rather than null when the payment has no serviceChargeAmount object.
    return payment.serviceChargeAmount != null ? payment.serviceChargeAmount.amount : 0;
  }
  public final String getExternalPaymentId() {
    return payment.externalPaymentId;
  }

  public final List<Payment.LineItem> getLineItems() {
    return payment.lineItems;
  }
}
