/*
 * Pairs a text with the single place it goes, a display or a receipt, as given by
 * MessageDestination.
 */
package com.calvotro.core.api.payments;

public class DisplayAndPrintMessage {

  public MessageDestination destination;
  public String content;

}
