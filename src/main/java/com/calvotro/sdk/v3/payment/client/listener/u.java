/*
 * Declares two callbacks named a, told apart only by the argument type, al or s.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import com.calvotro.sdk.v3.payment.client.model.al;
import com.calvotro.sdk.v3.payment.client.model.s;

/** Receives the answer to a tender payment request: the payment recorded, or the error. */
public interface u {
  void a(al record);

  void a(s error);
}
