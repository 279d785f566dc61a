/*
 * A plain mutable pair; the two a setters differ only by argument type, and unset fields read back
 * as null.
 */
package com.calvotro.sdk.v3.order;

import com.calvotro.core.api.order.VoidReasonCode;

/** Details of a void reason: its code and message. */
public class c {
  private VoidReasonCode code;
  private String message;

  public void a(VoidReasonCode code) {
    this.code = code;
  }

  public void a(String message) {
    this.message = message;
  }

  public VoidReasonCode a() {
    return code;
  }

  public String b() {
    return message;
  }
}
