/*
 * Request carrying a serial number, a nonce and a Unix time, together with region, config mode, a
 * signature, three certificate strings and a message control string. All fields are public and can
 * be set directly or through the ten-argument constructor.
 */
package com.calvotro.core.api.terminal.lc;

import com.calvotro.core.CoreBaseRequest;

public class ConfGermanRequest extends CoreBaseRequest {
  public String serialNumber;
  public String nonce;
  public long unixTime;

  public String region;
  public String configMode;
  public String pedCertificate;
  public String pedProvisioningCA;
  public String pedIntermediateCA;
  public byte[] signature;
  public String messageControl;

  public ConfGermanRequest() {

  }

  /**
   * Parameter order differs from field order: the signature comes before the three certificate
   * strings, so callers must match this order.
   */
  public ConfGermanRequest(
    final String serialNumber,
    final String nonce,
    final long unixTime,
    final String region,
    final String configMode,
    final byte[] signature,
    final String pedCertificate,
    final String pedProvisioningCA,
    final String pedIntermediateCA,
    final String messageControl
  ) {
    this.serialNumber = serialNumber;
    this.nonce = nonce;
    this.unixTime = unixTime;

    this.region = region;
    this.configMode = configMode;
    this.signature = signature;
    this.pedCertificate = pedCertificate;
    this.pedProvisioningCA = pedProvisioningCA;
    this.pedIntermediateCA = pedIntermediateCA;
    this.messageControl = messageControl;
  }
}
