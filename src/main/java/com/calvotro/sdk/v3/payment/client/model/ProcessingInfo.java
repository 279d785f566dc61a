/*
 * Plain mutable holder, not Parcelable, for a transaction's auth code, application label, AID,
 * TVR, TSI, cryptogram, approval flag and response message. Every string field starts null and is
 * stored exactly as given, with no parsing or format check.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** What the kernel and the gateway reported for a transaction. */
public class ProcessingInfo {

  private String authCode;
  private String applicationLabel;
  private String aid;
  private String tvr;
  private String tsi;
  private String cryptogram;
  private boolean approved;
  private String responseMessage;

  public String getAuthCode() {
    return authCode;
  }

  public void setAuthCode(String authCode) {
    this.authCode = authCode;
  }

  public String getApplicationLabel() {
    return applicationLabel;
  }

  public void setApplicationLabel(String applicationLabel) {
    this.applicationLabel = applicationLabel;
  }

  public String getAid() {
    return aid;
  }

  public void setAid(String aid) {
    this.aid = aid;
  }

  public String getTvr() {
    return tvr;
  }

  public void setTvr(String tvr) {
    this.tvr = tvr;
  }

  public String getTsi() {
    return tsi;
  }

  public void setTsi(String tsi) {
    this.tsi = tsi;
  }

  public String getCryptogram() {
    return cryptogram;
  }

  public void setCryptogram(String cryptogram) {
    this.cryptogram = cryptogram;
  }

  /**
   * approved is a primitive, so a ProcessingInfo that was never filled in reports false, the same
   * as one set to not approved. Check the other fields to tell the two apart.
   */
  public boolean isApproved() {
    return approved;
  }

  public void setApproved(boolean approved) {
    this.approved = approved;
  }

  public String getResponseMessage() {
    return responseMessage;
  }

  public void setResponseMessage(String responseMessage) {
    this.responseMessage = responseMessage;
  }
}
