/*
 * Netherlands rules reuse the Nexo set, but they report transaction numbers on all tenders without
 * checking terminal params and accept any postal code.
 */
package com.calvotro.core.regionalization;

import com.calvotro.core.api.terminal.fd40.TerminalParams;

public class NetherlandsRegionalPaymentRules extends NexoRegionalPaymentRules {

  public NetherlandsRegionalPaymentRules(TerminalParams configuredParams) { super(configuredParams); }

  @Override
  public boolean isTransactionNbrOnAllTenders() { return true; }

  @Override
  public boolean isValidZipCode(String postalCode) {
    return true;
  }
}
