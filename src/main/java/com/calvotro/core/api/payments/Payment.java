/*
 * Mutable request or result object for one payment: amounts, identifiers and nested details for
 * how the payer paid, read and written directly through public fields. Optional amounts use boxed
 * types so unset can be told apart from zero.
 */
package com.calvotro.core.api.payments;

import com.calvotro.core.api.dcc.DCCInfo;
import com.calvotro.core.api.emi.EMIInfo;
import com.calvotro.core.api.nexo.TerminalManagementComponent;
import com.calvotro.core.api.servicecharge.ServiceChargeAmount;
import com.calvotro.core.api.taxrates.TaxableAmountRate;
import com.calvotro.core.api.tenders.MerchantTender;
import com.calvotro.core.api.terminal.TerminalGroupData;

import java.util.List;
import java.util.Map;

public class Payment {

  public String id;
  /**
   * Primitive, so it defaults to 0 rather than null when not set.
   */
  public long amount;

  /**
   * Null means no amount was given, as opposed to an amount of 0.
   */
  public Long tipAmount = null;
  public Long taxAmount = null;
  public List<TaxableAmountRate> taxableAmounts;
  public Long cashbackAmount = null;
  public ServiceChargeAmount serviceChargeAmount;
  public List<AdditionalChargeAmount> additionalCharges;
  public String externalPaymentId;
  public String externalReferenceId;
  public String customerId;
  public List<LineItem> lineItems;
  public Long cashTendered;

  public String authorizationCode; // authCode
  public long timestamp;

  public DCCInfo dccInfo;
  public EMIInfo emiInfo;

  /**
   * The identification below goes with this flag.
   */
  public boolean isCashAdvance;
  public CashAdvanceCustomerIdentification cashAdvanceCustomerIdentification;

  public MerchantTender merchantTender;
  /**
   * Different payer sources sit side by side: physical card, vaulted card, cardless data or
   * merchant tender.
   */
  public PaymentCard card;
  public VaultedCard vaultedCard;
  public CardlessPaymentData cardlessPaymentData;

  /**
   * Free-form string maps; PaymentAttributeType holds keys used as database names for attributes.
   */
  public Map<String, String> paymentAttributes;
  public Map<String, String> paymentExtraData;
  public TransactionInfo transactionInfo;
  public PurchaseCardL2 purchaseCardL2;

  public List<TerminalManagementComponent> terminalManagementComponents;
  public TerminalGroupData terminalGroupData;

  public RiskAttributes riskAttributes;
  public TransactionSettings transactionSettings;

  /**
   * Three payment states; nothing in this class moves a payment between them.
   */
  public static enum State {
    PAID,
    REFUNDED,
    INITIATED,
  }

  /**
   * Pairs an id with a percentage and a bin name.
   */
  public static class LineItem {

    public String id;
    public long percentage;
    public String binName;
  }
}
