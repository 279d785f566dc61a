/*
 * Request carrying a text, a payment and an async flag. create fills only text and payment, so
 * async stays false until set directly.
 */
package com.calvotro.common.request;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.payments.Payment;

public class PaymentRequest2 extends CoreBaseRequest {
  public String text;
  public Payment payment;
  public boolean async;

  public static PaymentRequest2 create(String text, Payment payment) {
    PaymentRequest2 request = new PaymentRequest2();
    request.text = text;
    request.payment = payment;
    return request;
  }

}
