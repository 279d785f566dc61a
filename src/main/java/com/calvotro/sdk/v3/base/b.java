/*
 * Holds a single id string that a(), getId() and both setters read and write; a(String) returns
 * this for chaining.
 */
package com.calvotro.sdk.v3.base;

/** A reference to another object by its id. */
public class b {
  private String id;

  public String a() {
    return id;
  }

  public b() {
  }

  public b(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public b a(String id) {
    this.id = id;
    return this;
  }
}
