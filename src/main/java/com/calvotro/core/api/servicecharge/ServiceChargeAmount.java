/*
 * Holds an id, a name and an amount for one service charge.
 */
package com.calvotro.core.api.servicecharge;

public class ServiceChargeAmount {
  public String id;
  public String name;
  public Long amount;
}
