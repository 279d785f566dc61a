/*
 * Holds a label and a long value with chaining setters; the value is 0 and the label null until
 * set, and Proxy sends both as they are.
 */
package com.calvotro.sdk.v3.binhandler;

/** A BIN question to the EMI app: the record's label and value. */
public class BinRequest {
  private String label;
  private long value;

  public BinRequest setLabel(String label) {
    this.label = label;
    return this;
  }

  public BinRequest setValue(long value) {
    this.value = value;
    return this;
  }

  public String getLabel() {
    return label;
  }

  public long getValue() {
    return value;
  }
}
