package com.calvotro.sdk.v3.payment.client.model;

/** Device risk signals that the client passes with a payment. */
public class RiskAttributes2 {
  private String signal1;
  private String signal2;
  private String signal3;

  public String getSignal1() {
    return signal1;
  }

  public void setSignal1(String signal1) {
    this.signal1 = signal1;
  }

  public String getSignal2() {
    return signal2;
  }

  public void setSignal2(String signal2) {
    this.signal2 = signal2;
  }

  public String getSignal3() {
    return signal3;
  }

  public void setSignal3(String signal3) {
    this.signal3 = signal3;
  }
}
