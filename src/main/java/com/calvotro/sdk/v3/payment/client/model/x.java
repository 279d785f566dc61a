/*
 * Fluent holder for a merchant's properties, gateway info, address, id, name and several lists;
 * each setter stores the value as given and returns this.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** The merchant a transaction runs for. */
public class x {
  private com.calvotro.sdk.v3.merchant.g properties;
  private com.calvotro.sdk.v3.merchant.c gatewayInfo;
  private com.calvotro.sdk.v3.base.a address;
  private String id;
  private String name;
  private java.util.List<com.calvotro.sdk.v3.base.c> tenders;
  private java.util.List<com.calvotro.sdk.v3.d.a> options;
  private java.util.List<com.calvotro.sdk.v3.merchant.h> settings;
  private java.util.List<com.calvotro.sdk.v3.merchant.k> tipSuggestions;
  private java.util.List<com.calvotro.sdk.v3.merchant.d> logos;

  public x a(com.calvotro.sdk.v3.merchant.g properties) {
    this.properties = properties;
    return this;
  }

  public x a(com.calvotro.sdk.v3.merchant.c gatewayInfo) {
    this.gatewayInfo = gatewayInfo;
    return this;
  }

  public x a(com.calvotro.sdk.v3.base.a address) {
    this.address = address;
    return this;
  }

  /**
   * a(String) sets the id while b(String) sets the name.
   */
  public x a(String id) {
    this.id = id;
    return this;
  }

  public x b(String name) {
    this.name = name;
    return this;
  }

  /**
   * List setters need different names because overloads that differ only in List element type
   * share one erasure; the tenders list takes a, since no other a accepts a List.
   */
  public x a(java.util.List<com.calvotro.sdk.v3.base.c> tenders) {
    this.tenders = tenders;
    return this;
  }

  /**
   * Remaining list letters: c sets options, b settings, d tip suggestions, e logos.
   */
  public x c(java.util.List<com.calvotro.sdk.v3.d.a> options) {
    this.options = options;
    return this;
  }

  public x b(java.util.List<com.calvotro.sdk.v3.merchant.h> settings) {
    this.settings = settings;
    return this;
  }

  public x d(java.util.List<com.calvotro.sdk.v3.merchant.k> tipSuggestions) {
    this.tipSuggestions = tipSuggestions;
    return this;
  }

  public x e(java.util.List<com.calvotro.sdk.v3.merchant.d> logos) {
    this.logos = logos;
    return this;
  }
}
