/*
 * Immutable holder that GlobalBinClient fills from one provider row; all fields are public and
 * final, so nothing changes after construction.
 */
package com.calvotro.sdk.v3.globalbin;

/** One signed BIN bucket that the engine keeps: its data (id), signature (value) and table. */
public class GlobalBin {
  public final String id;
  public final String value;
  public final BucketType bucketType;

  public GlobalBin(String id, String value, BucketType bucketType) {
    this.id = id;
    this.value = value;
    this.bucketType = bucketType;
  }
}
