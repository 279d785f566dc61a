/*
 * Request carrying a terminal id, a nonce and a Unix time, a public key split into exponent and
 * modulus bytes, its certificate strings, a signature and the RKI format version and key support
 * values. Two constructors fill it, and the shorter one delegates to the longer one with no key
 * support value.
 */
package com.calvotro.core.api.terminal.lc;

import com.calvotro.core.CoreBaseRequest;

import java.util.UUID;

public class RkiRequest extends CoreBaseRequest {
  public UUID terminalId;
  public String nonce;
  public long unixTime;

  public String region;

  /**
   * The key is held as an int exponent and a raw modulus byte array rather than as one encoded
   * key.
   */
  public int pedEncPubKeyExponent;
  public byte[] pedEncPubKeyModulus;
  public String pedCertificate;
  public String pedProvisioningCA;
  public String pedIntermediateCA;

  public byte[] signature;
  /**
   * Both are Integer wrappers, so they can be null; the shorter constructor relies on this for
   * rkiKeySupport.
   */
  public Integer rkiFormatVersion;
  public Integer rkiKeySupport;

  public RkiRequest() {

  }

  public RkiRequest(
    final UUID terminalId,
    final String nonce,
    final long unixTime,
    final int pedEncPubKeyExponent,
    final byte[] pedEncPubKeyModulus,
    final byte[] signature,
    final String region,
    final String pedCertificate,
    final String pedProvisioningCA,
    final String pedIntermediateCA,
    final Integer rkiFormatVersion,
    final Integer rkiKeySupport
  ) {
    this.terminalId = terminalId;
    this.nonce = nonce;
    this.unixTime = unixTime;
    this.pedEncPubKeyExponent = pedEncPubKeyExponent;
    this.pedEncPubKeyModulus = pedEncPubKeyModulus;
    this.signature = signature;
    this.region = region;
    this.pedCertificate = pedCertificate;
    this.pedProvisioningCA = pedProvisioningCA;
    this.pedIntermediateCA = pedIntermediateCA;
    this.rkiFormatVersion = rkiFormatVersion;
    this.rkiKeySupport = rkiKeySupport;
  }

  /**
   * Behaves like the full constructor with rkiKeySupport set to null.
   */
  public RkiRequest(
          final UUID terminalId,
          final String nonce,
          final long unixTime,
          final int pedEncPubKeyExponent,
          final byte[] pedEncPubKeyModulus,
          final byte[] signature,
          final String region,
          final String pedCertificate,
          final String pedProvisioningCA,
          final String pedIntermediateCA,
          final Integer rkiFormatVersion
  ) {
    this(terminalId, nonce, unixTime, pedEncPubKeyExponent, pedEncPubKeyModulus, signature, region,
        pedCertificate, pedProvisioningCA, pedIntermediateCA, rkiFormatVersion, null);
  }
}
