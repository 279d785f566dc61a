/*
 * Two boxed flags, multi-use and suppress-confirmation, that start false; the setters accept null,
 * so a getter can return null after such a call.
 */
package com.calvotro.sdk.v3.payments;

/** Options of a card tokenization. */
public class TokenizeOptions {
  private Boolean multiUse = false;
  private Boolean suppressConfirmation = false;

  public Boolean getMultiUse() {
    return multiUse;
  }

  public void setMultiUse(Boolean multiUse) {
    this.multiUse = multiUse;
  }

  public Boolean getSuppressConfirmation() {
    return suppressConfirmation;
  }

  public void setSuppressConfirmation(Boolean suppressConfirmation) {
    this.suppressConfirmation = suppressConfirmation;
  }
}
