/*
 * Plain bean with private fields behind getters and setters: two setup flags held as strings and a
 * list of recipient strings. The setters store the given references directly, so a list passed in
 * is shared with the caller, and every field starts null.
 */
package com.calvotro.core.api;

import java.util.List;

public class KDSNotification {

  private String printerLabelSetupRequired;
  private String inventorySetupRequired;
  private List<String> recipients;

  public String getPrinterLabelSetupRequired() {
    return printerLabelSetupRequired;
  }

  public void setPrinterLabelSetupRequired(String printerLabelSetupRequired) {
    this.printerLabelSetupRequired = printerLabelSetupRequired;
  }

  public String getInventorySetupRequired() {
    return inventorySetupRequired;
  }

  public void setInventorySetupRequired(String inventorySetupRequired) {
    this.inventorySetupRequired = inventorySetupRequired;
  }

  public List<String> getRecipients() {
    return recipients;
  }

  public void setRecipients(List<String> recipients) {
    this.recipients = recipients;
  }
}
