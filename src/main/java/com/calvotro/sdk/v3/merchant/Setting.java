package com.calvotro.sdk.v3.merchant;

/** One merchant setting read from the settings provider. */
public final class Setting implements h {
  private final String name;
  private final String value;

  public Setting(String name, String value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public String a() {
    return name;
  }

  @Override
  public String b() {
    return value;
  }
}
