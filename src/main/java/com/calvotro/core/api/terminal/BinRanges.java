/*
 * Serializable holder for a ranges string and its signature. Equality and hash use ranges alone,
 * so two instances whose signatures differ still compare equal.
 */
package com.calvotro.core.api.terminal;

import java.io.Serializable;

public class BinRanges implements Serializable
{
  public String ranges;
  public String signature;

  public BinRanges() {
  }

  public BinRanges(String ranges, String signature) {
    this.ranges = ranges;
    this.signature = signature;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BinRanges binRanges = (BinRanges) o;

    return ranges != null ? ranges.equals(binRanges.ranges) : binRanges.ranges == null;

  }

  @Override
  public int hashCode() {
    return ranges != null ? ranges.hashCode() : 0;
  }
}
