/*
 * Extends Credit with a card summary, an employee id and client data, and wraps a record in two
 * response types. A record is filled from explicit fields or copied from a Credit by newInstance,
 * and typeAndLastFour then builds a display label from the tender wrapper and the card summary.
 */
package com.calvotro.core.api;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.MerchantTenderWrapper;
import com.calvotro.core.TxType;
import com.calvotro.core.api.tenders.MerchantTender;

import java.util.Map;

public class CreditRecord extends Credit {

  /** Card */
  public Card card;
  /**
   * A field of this type hides Credit.card, so code that holds the object as a Credit reads the
   * PaymentCard field instead of this summary.
   */
  public static class Card {

    /** Card type */
    public CardType type;

    /** Masked pan */
    public String maskedPan;

    /** Last 4 */
    public String last4;

    /** Entry type */
    public String entryType;

    /** Auth code */
    public String authCode;

    /** Transaction Type */
    public TxType txType;

    public String responseCode;
    public String statusCode;
    public String referenceId;
    public String extra;


    public Map<String, String> extraData =null;
  }

  /** Employee ID */
  public String employeeId;

  /** Client data */
  public Map<String, String> clientData;

  public CreditRecord() {
  }

  /**
   * The implicit super call is Credit's empty constructor, so taxableAmounts stays null here.
   */
  public CreditRecord(String id, MerchantTender merchantTender, long amount, Long taxAmount, Long timestamp) {
    this.id = id;
    this.merchantTender = merchantTender;
    this.amount = amount;
    this.timestamp = timestamp;
    this.taxAmount = taxAmount;
  }

  public CreditRecord(String id, MerchantTender merchantTender, long amount, Long taxAmount, Long timestamp, String externalReferenceId) {
    this.id = id;
    this.merchantTender = merchantTender;
    this.amount = amount;
    this.timestamp = timestamp;
    this.taxAmount = taxAmount;
    this.externalReferenceId = externalReferenceId;
  }

  // taxAmount is not copied into the CreditRecord
  public static CreditRecord newInstance(Credit credit) {
    CreditRecord creditRecord = new CreditRecord();
    creditRecord.id = credit.id;
    creditRecord.merchantTender = credit.merchantTender;
    creditRecord.amount = credit.amount;
    creditRecord.timestamp = credit.timestamp;
    creditRecord.dccInfo = credit.dccInfo;
    creditRecord.result = credit.result;
    // Only last4 of the PaymentCard is carried over, stored in maskedPan; type, entry type and the
    // other card fields stay null, and with no source card the record's card stays null.
    if (credit.card != null) {
      creditRecord.card = new Card();
      if (credit.card.last4 != null) {
        creditRecord.card.maskedPan = credit.card.last4;
      }
    }

    return creditRecord;
  }
  
  public String typeAndLastFour() {
    MerchantTenderWrapper mtw = getMerchantTenderWrapper();
    
    // Needs a system credit card tender plus a type and maskedPan; a twelve-character maskedPan
    // ending in 1234 gives the type's string form, a space and 1234, while a maskedPan of four or
    // fewer characters is used whole.
    if (mtw.isSystemCreditCard() && (card !=null && card.type !=null && card.maskedPan !=null)) {
      return ""+card.type +
          " " + (card.maskedPan.length() > 4 ? card.maskedPan.substring(card.maskedPan.length()-4,card.maskedPan.length()): card.maskedPan); 
    }
    return mtw.getLabel();
  }

  public MerchantTenderWrapper getMerchantTenderWrapper() {
    return new MerchantTenderWrapper(merchantTender);
  }

  public static class CreditResponse {
    
    /** Credit Response */
    public CreditRecord creditRecord;

    public static CreditResponse createInstance(CreditRecord creditRecord) {
      CreditResponse cr = new CreditResponse();
      cr.creditRecord = creditRecord;
      return cr;
    }
  }
  
  public static class RefundResponse {
    
    /** Credit Refund Response */
    public CreditRecord creditRecord;
    public String creditRefundId;
  }
}
