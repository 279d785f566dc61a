/*
 * Holds one service charge's id, name, enabled flag and percentage values as public fields.
 */
package com.calvotro.core.api.servicecharge;

public class ServiceCharge {

  public static final long SERVICE_CHARGE_MULTIPLIER = 10000L;
  public String id;

  public String name;

  public Long percentage;

  public Long percentageDecimal;

  public boolean enabled;
}
