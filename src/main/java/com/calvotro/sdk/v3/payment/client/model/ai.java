/*
 * Fluent holder for a reader component's name, version, type and serial number; each setter stores
 * its string and returns this, and the letters d, b, a and c map to those fields in that order.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** A component of a reader device. */
public class ai {
  private String name;
  private String version;
  private String type;
  private String serialNumber;

  public ai d(String name) {
    this.name = name;
    return this;
  }

  public ai b(String version) {
    this.version = version;
    return this;
  }

  public ai a(String type) {
    this.type = type;
    return this;
  }

  public ai c(String serialNumber) {
    this.serialNumber = serialNumber;
    return this;
  }
}
