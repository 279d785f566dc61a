/*
 * Jackson binds the three JSON keys straight onto private fields, so the class needs no setters;
 * the getters only read them back, and bucketType is parsed from the enum constant's name.
 */
package com.calvotro.sdk.v3.globalbin;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A signed BIN bucket as the server sends it: a() the bucket data, b() its signature, e() its table. */
public class b {
  @JsonProperty("bucketData")
  private String bucketData;
  @JsonProperty("signature")
  private String signature;
  @JsonProperty("bucketType")
  private BucketType bucketType;

  public String a() {
    return bucketData;
  }

  public String b() {
    return signature;
  }

  public BucketType e() {
    return bucketType;
  }
}
