package com.calvotro.core.api;

import com.calvotro.core.api.dcc.DCCInfo;
import com.calvotro.core.api.nexo.TerminalManagementComponent;
import com.calvotro.core.api.payments.PaymentCard;
import com.calvotro.core.api.payments.Result;
import com.calvotro.core.api.payments.VaultedCard;
import com.calvotro.core.api.taxrates.TaxableAmountRate;
import com.calvotro.core.api.tenders.MerchantTender;
import com.calvotro.sdk.gosdk.model.Tender;

import java.util.List;
import java.util.Map;

public class Credit {

  /** ID */
  public String id;

  /** Amount */
  public long amount;

  /** Tax amount */
  public Long taxAmount;

  /** Merchant Tender Description */
  public MerchantTender merchantTender;

  public Tender tender;
  
  /** Card */
  public PaymentCard card;

  /** List of Tax Rates associated with the sale eg.
   * ([{"id":"9XZ9XZAA1DVA4","name":"Default Tax Rate","rate":20000,"taxable_amount":349}]) ** */
  public List<TaxableAmountRate> taxableAmounts;

  public Long timestamp;

  public Result result;

  public VaultedCard vaultedCard;
  
  public Map<String, String> creditExtraData;
  public Map<String, String> creditAttributes;

  public DCCInfo dccInfo;
  
  public String externalReferenceId;
  
  public List<TerminalManagementComponent> terminalManagementComponents;
  
  /**
   The reason this credit was made.
   */
  public String reason;

  public Credit() {
  }

  /**
   * Create a credit object with the given timestamp
   */
  public Credit (String id, MerchantTender merchantTender, long amount, Long taxAmount,
                 List<TaxableAmountRate> taxableAmounts, Long timestamp) {
    this.id = id;
    this.merchantTender = merchantTender;
    this.amount = amount;
    this.taxAmount = taxAmount;
    this.taxableAmounts = taxableAmounts;
    absTaxableAmounts();
    this.timestamp = timestamp;
  }

  /**
   * Create a credit object without a card
   */
  public Credit (String id, long amount, long taxAmount, List<TaxableAmountRate> taxableAmounts,
                 MerchantTender mt) {
    this.id = id;
    this.merchantTender = mt;
    this.amount = amount;
    this.taxAmount = taxAmount;
    this.taxableAmounts = taxableAmounts;
    absTaxableAmounts();
    // The constructors without a timestamp parameter stamp the credit with the current wall-clock
    // time in milliseconds.
    this.timestamp = System.currentTimeMillis();
  }

  /**
   * Create a credit object with a credit reason.
   */
  public Credit (String id, long amount, long taxAmount, List<TaxableAmountRate> taxableAmounts,
                 MerchantTender mt, String reason) {
    this.id = id;
    this.merchantTender = mt;
    this.amount = amount;
    this.taxAmount = taxAmount;
    this.taxableAmounts = taxableAmounts;
    absTaxableAmounts();
    this.timestamp = System.currentTimeMillis();
    this.reason = reason;
  }

  /**
   * Create a credit object with a card.
   */
  public Credit (String id, long amount, long taxAmount, List<TaxableAmountRate> taxableAmounts,
                 PaymentCard card, MerchantTender mt) {
    this.id = id;
    this.merchantTender = mt;
    this.card = card;
    this.amount = amount;
    this.taxAmount = taxAmount;
    this.taxableAmounts = taxableAmounts;
    absTaxableAmounts();
    this.timestamp = System.currentTimeMillis();
  }
  
  /**
   * Create a credit object with a vaulted card.
   */
  public Credit (String id, long amount, long taxAmount, List<TaxableAmountRate> taxableAmounts,
          VaultedCard vaultedCard, MerchantTender mt) {
    this.id = id;
    this.merchantTender = mt;
    this.vaultedCard = vaultedCard;
    this.amount = amount;
    this.taxAmount = taxAmount;
    this.taxableAmounts = taxableAmounts;
    absTaxableAmounts();
    this.timestamp = System.currentTimeMillis();
  }

  public Tender getTender() {
    // Falls back to a tender derived from merchantTender when no tender is set. The field itself
    // stays null.
    return this.tender == null ?  Tender.getLegacyTender(merchantTender) : this.tender;
  }

  /** Returns a non-negative representation of amount */
  public long amount() {
    // Stored amounts may be negative, as a credit of 500 stored as -500 returns 500.
    // Math.abs(Long.MIN_VALUE) stays negative.
    return Math.abs(this.amount);
  }

  /** Returns a non-negative representation of taxAmount */
  public long taxAmount() {
    // Unboxes taxAmount, so this throws NullPointerException when it is null, which the first
    // constructor and CreditRecord allow.
    return Math.abs(this.taxAmount);
  }

  /**
   * Ensures that all the taxable amount rates are non-negative
   */
  private void absTaxableAmounts() {
    // Throws NullPointerException when taxableAmounts is null, so every constructor that calls
    // this needs a non-null list. An empty list is fine. It changes the caller's TaxableAmountRate
    // objects in place, so -349 becomes 349 in the caller's list as well.
    for(TaxableAmountRate tar : taxableAmounts) {
      tar.taxableAmount = Math.abs(tar.taxableAmount);
    }
  }
}
