/*
 * Response with a result code and message, a nonce, trace and receipt numbers, config data, and a
 * data signature with two certificate strings. Public fields are set directly or through the
 * nine-argument constructor.
 */
package com.calvotro.core.api.terminal.lc.responses;

import com.calvotro.core.CoreBaseRequest;

public class ConfGermanResponse extends CoreBaseRequest {
  public String resultCode;
  public String resultMessage;

  public String nonce;

  public String traceNumber;
  public String receiptNumber;

  public String dataSignature;
  public String ipgCsKdhCert;
  public String fdKdhCa;

  public String configData;

  public ConfGermanResponse() {

  }

  /**
   * Parameter order ends with configData, fdKdhCa, ipgCsKdhCert and dataSignature, which is the
   * reverse of the field declarations.
   */
  public ConfGermanResponse(
    final String resultCode,
    final String resultMessage,
    final String nonce,
    final String traceNumber,
    final String receiptNumber,
    final String configData,
    final String fdKdhCa,
    final String ipgCsKdhCert,
    final String dataSignature
  ) {
    this.resultCode = resultCode;
    this.resultMessage = resultMessage;
    this.nonce = nonce;
    this.traceNumber = traceNumber;
    this.receiptNumber = receiptNumber;
    this.configData = configData;
    this.fdKdhCa = fdKdhCa;
    this.ipgCsKdhCert = ipgCsKdhCert;
    this.dataSignature = dataSignature;
  }
}
