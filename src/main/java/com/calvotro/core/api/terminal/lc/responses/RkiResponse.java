/*
 * Response holding key material as strings: tmkRSA and its signature, iksn, ipek and kcv strings
 * for the pin, sred and meta groups, a nonce, two certificate strings, a data signature and format
 * version fields. The sixteen-argument constructor delegates to the seventeen-argument one with
 * tr31KeyBlockVersionID set to null.
 */
package com.calvotro.core.api.terminal.lc.responses;

public class RkiResponse {
  public String tmkRSA;
  public String tmkSignature;
  /**
   * Each of the pin, sred and meta groups holds three parallel strings, iksn, ipek and kcv, and
   * the constructors take them in that order one group after another.
   */
  public String pinIksn;
  public String pinIpek;
  public String pinKcv;
  public String sredIksn;
  public String sredIpek;
  public String sredKcv;
  public String metaIksn;
  public String metaIpek;
  public String metaKcv;
  public String nonce;
  public String fdKdhCa;
  public String ipgCsKdhCert;
  public String dataSignature;
  public Integer rkiFormatVersion;
  public String tr31KeyBlockVersionID;
  /**
   * Neither constructor assigns this field or the next two, so they stay null unless set directly.
   */
  public String sredKeyCode;
  public String debitKeyCode;
  public String tmkSignatureSignature;

  public RkiResponse() {

  }

  public RkiResponse(
          final String tmkRSA,
          final String tmkSignature,
          final String pinIksn,
          final String pinIpek,
          final String pinKcv,
          final String sredIksn,
          final String sredIpek,
          final String sredKcv,
          final String metaIksn,
          final String metaIpek,
          final String metaKcv,
          final String nonce,
          final String fdKdhCa,
          final String ipgCsKdhCert,
          final String dataSignature,
          final Integer rkiFormatVersion,
          final String tr31KeyBlockVersionID
  ) {
    this.tmkRSA = tmkRSA;
    this.tmkSignature = tmkSignature;
    this.pinIksn = pinIksn;
    this.pinIpek = pinIpek;
    this.pinKcv = pinKcv;
    this.sredIksn = sredIksn;
    this.sredIpek = sredIpek;
    this.sredKcv = sredKcv;
    this.metaIksn = metaIksn;
    this.metaIpek = metaIpek;
    this.metaKcv = metaKcv;
    this.nonce = nonce;
    this.fdKdhCa = fdKdhCa;
    this.ipgCsKdhCert = ipgCsKdhCert;
    this.dataSignature = dataSignature;
    this.rkiFormatVersion = rkiFormatVersion;
    this.tr31KeyBlockVersionID = tr31KeyBlockVersionID;
  }

  /**
   * Passes null for tr31KeyBlockVersionID, so the result matches the full constructor called with
   * null in that position.
   */
  public RkiResponse(
      final String tmkRSA,
      final String tmkSignature,
      final String pinIksn,
      final String pinIpek,
      final String pinKcv,
      final String sredIksn,
      final String sredIpek,
      final String sredKcv,
      final String metaIksn,
      final String metaIpek,
      final String metaKcv,
      final String nonce,
      final String fdKdhCa,
      final String ipgCsKdhCert,
      final String dataSignature,
      final Integer rkiFormatVersion
  ) {
    this(tmkRSA, tmkSignature, pinIksn, pinIpek, pinKcv, sredIksn, sredIpek, sredKcv, metaIksn,
        metaIpek, metaKcv, nonce, fdKdhCa, ipgCsKdhCert, dataSignature, rkiFormatVersion, null);
  }
}
