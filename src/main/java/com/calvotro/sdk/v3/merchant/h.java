package com.calvotro.sdk.v3.merchant;

/** A merchant property: a() is its name, b() its value. */
public interface h {
  String a();

  String b();
}
