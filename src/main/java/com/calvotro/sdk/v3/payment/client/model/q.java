/*
 * Fluent holder for a key's owner id, content, purpose, fingerprint and version; a(String),
 * a(KeyPurpose) and a(Integer) set owner id, purpose and version, while b and c set content and
 * fingerprint.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** An encryption key of a reader profile. */
public class q {
  private String ownerId;
  private String keyContent;
  private KeyPurpose purpose;
  private String fingerprint;
  private Integer version;

  public q a(String ownerId) {
    this.ownerId = ownerId;
    return this;
  }

  public q b(String keyContent) {
    this.keyContent = keyContent;
    return this;
  }

  public q a(KeyPurpose purpose) {
    this.purpose = purpose;
    return this;
  }

  public q c(String fingerprint) {
    this.fingerprint = fingerprint;
    return this;
  }

  public q a(Integer version) {
    this.version = version;
    return this;
  }
}
