/*
 * A plain holder for one public clientId string, null until set.
 */
package com.calvotro.sdk.v3.payment.client.model;

public class ClientInfo {
  public String clientId;
}
