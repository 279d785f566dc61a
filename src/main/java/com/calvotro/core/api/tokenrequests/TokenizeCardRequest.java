/*
 * Card tokenization request whose type, payment card, merchant tender and external reference id
 * are set only by the four-argument constructor and read through getters, since there are no
 * setters. The no-argument constructor leaves all four null.
 */
package com.calvotro.core.api.tokenrequests;

import com.calvotro.core.api.payments.PaymentCard;
import com.calvotro.core.api.tenders.MerchantTender;

public class TokenizeCardRequest {
  private String type;
  private PaymentCard card;
  private MerchantTender merchantTender;
  private String externalReferenceId;

  public TokenizeCardRequest() {

  }

  public TokenizeCardRequest(
    final String type,
    final PaymentCard card,
    final MerchantTender merchantTender,
    final String externalReferenceId
  ) {
    this.type = type;
    this.card = card;
    this.merchantTender = merchantTender;
    this.externalReferenceId = externalReferenceId;
  }

  public String getType() {
    return type;
  }

  public PaymentCard getCard() {
    return card;
  }

  public MerchantTender getMerchantTender() {
    return merchantTender;
  }

  public String getExternalReferenceId() {
    return externalReferenceId;
  }
}
