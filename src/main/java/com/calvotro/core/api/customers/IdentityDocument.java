/*
 * Pairs an identity document's type with its number as two public strings.
 */
package com.calvotro.core.api.customers;

public class IdentityDocument {
  public String type;
  public String number;
}
