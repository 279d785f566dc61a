package com.calvotro.sdk.v3.base;

/** A reference to another object by its id. */
public class b {
  private String id;

  public String a() {
    return id;
  }
}
