/*
 * Mutable holder for card data captured for a payment: raw and masked track data, cardholder and
 * address fields, and flags set during capture, all as public fields with no checks.
 */
package com.calvotro.core.api.payments;

import com.calvotro.core.api.dcc.DCCInfo;
import com.calvotro.core.api.emi.EMIInfo;
import com.calvotro.core.api.terminal.TerminalGroupData;
import com.calvotro.core.api.terminal.fd40.TransactionData;

public class PaymentCard {
  /**
   * Raw tracks and their masked counterparts are kept in separate fields, so code that logs or
   * sends data must pick the right one.
   */
  public String pan;
  public String track1;
  public String track2;
  public String track3;
  public String maskedTrack1;
  public String maskedTrack2;
  public String maskedTrack3;
  public String last4;
  public String first4;
  public String exp;
  public String cardholderName;
  public String firstName;
  public String lastName;
  public String uniqueToken;
  public String plainCardData;
  public String dukptSerial;
  public String deviceSerial;
  public String cvv;
  public String zip;
  public String streetAddress;
  public String countryCode;
  public String foreignAccessCode;
  public String swipeStatus;
  public String transactionNo;
  public CardFunction cardFunction;
  /**
   * Primitive flags default to false when not set.
   */
  public boolean isFallback;
  public boolean async;
  public boolean encrypted;
  public boolean isAuth;
  public SoftDescriptor softDescriptor;
  public EMIInfo emiInfo;
  public DCCInfo dccInfo;
  public String fingerprint;
  public TenderSource tenderSource;
  public boolean qrCode;
  public boolean hasUnsupportedAid;
  public boolean manualEntered;
  public boolean isPrepaid;
  public String promoCode;
  public String programType;
  /**
   * Nested objects bring in issuer, terminal and transaction detail.
   */
  public GbfDetails gbfDetails;
  public TerminalGroupData terminalGroupData;
  public TransactionData transactionData;
}
