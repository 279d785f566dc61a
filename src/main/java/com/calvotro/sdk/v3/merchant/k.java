package com.calvotro.sdk.v3.merchant;

/** A merchant tip suggestion: a() is its id, b() whether it is enabled. */
public class k {
  private Long id;
  private Boolean enabled;

  public Long a() {
    return id;
  }

  public Boolean b() {
    return enabled;
  }
}
