/*
 * Copies a PaymentView's payment into a fresh PaymentRecord. fromPayment reads top-level fields
 * through the view's getters and the remaining ones straight from the wrapped Payment. It then
 * adds a card section, DCC details and EMI details only when the view has them. For card payments,
 * selected terminal TransactionData values are flattened into the card's string map extra, which
 * is created the first time any group needs it. After fromPayment, callers adjust the same record
 * through setState and setOffline and read it back with getRecord.
 */
package com.calvotro.common.payment;

import com.calvotro.core.api.dcc.DCCInfo;
import com.calvotro.core.api.emi.EMIInfo;
import com.calvotro.core.api.payments.Payment;
import com.calvotro.core.api.payments.PaymentCardHelper;
import com.calvotro.core.api.payments.PaymentRecord;

import java.util.HashMap;

/**
 * Builds a {@link PaymentRecord} from a {@link PaymentView}.
 */
public class PaymentRecordMapper {

  /**
   * This is the one record the mapper works on. getRecord returns this same instance, so changes
   * made later through setState and setOffline show up in it.
   */
  private PaymentRecord record;

  /**
   * The given record is kept, not copied, so the setters below change the caller's object.
   */
  public PaymentRecordMapper(PaymentRecord payment) {
    record = payment;
  }

  public final PaymentRecord getRecord() {
    return record;
  }

  /**
   * employeeId comes from the caller, not from the payment. payment must be non-null, and its
   * wrapped Payment is read directly for the fields the view has no getter for.
   */
  public static PaymentRecordMapper fromPayment(PaymentView payment, String employeeId) {
    PaymentRecordMapper mapper = new PaymentRecordMapper(new PaymentRecord());
    mapper.record.id = payment.getId();
    mapper.record.customerId = payment.getCustomerId();
    mapper.record.employeeId = employeeId;
    mapper.record.amount = payment.getAmount();
    mapper.record.timestamp = payment.getTimestamp();
    mapper.record.merchantTender = payment.getMerchantTender().getMerchantTender();
    mapper.record.authorizationCode = payment.getAuthorizationCode();
    mapper.record.cashTendered = payment.getCashTendered();
    mapper.record.lineItems = payment.getLineItems();
    mapper.record.externalPaymentId = payment.getExternalPaymentId();
    mapper.record.tipAmount = payment.getPayment().tipAmount;
    mapper.record.cashbackAmount = payment.getPayment().cashbackAmount;
    mapper.record.taxAmount = payment.getPayment().taxAmount;
    mapper.record.taxableAmounts = payment.getPayment().taxableAmounts;
    mapper.record.externalReferenceId = payment.getPayment().externalReferenceId;
    mapper.record.paymentAttributes = payment.getPayment().paymentAttributes;
    mapper.record.vaultedCard = payment.getPayment().vaultedCard;
    // transactionInfo is assigned only when present, so a missing value leaves the new record's
    // own field untouched.
    if(payment.getPayment().transactionInfo != null ) {
      mapper.record.transactionInfo = payment.getPayment().transactionInfo;
    }
    mapper.record.additionalCharges = payment.getPayment().additionalCharges;

    // getCard converts payment.card to CardData if needed and stores the result back. The later
    // reads of getPayment().card therefore see the same object.
    if (payment.getCard() != null) {

      mapper.record.card = new PaymentRecord.Card();
      // maskedPan receives only the card's last4 value, not a full masked number.
      mapper.record.card.maskedPan = payment.getCard().last4;
      mapper.record.card.type = PaymentCardHelper.getCardType(payment.getCard().first4);

      if (payment.getCard().transactionData != null) {
        // The four EMV values are recorded only when cvmResult is present. Each is stored both in
        // its typed field and as text in extra, and null values are kept out of the map.
        if (payment.getCard().transactionData.cvmResult != null) {
          mapper.record.card.cvmResult = payment.getCard().transactionData.cvmResult.name();
          // Each of the three groups (EMV, German terminal, MAC) creates extra only if it is still
          // null, so whichever group runs first creates the map and later groups add to it. If no
          // group applies, extra keeps PaymentRecord.Card's own value.
          if (mapper.record.card.extra == null) {
            mapper.record.card.extra = new HashMap<String, String>();
          }
          mapper.record.card.extra.put("cvmResult", mapper.record.card.cvmResult);
          // The offline spending amount is stored in extra as its toString text.
          mapper.record.card.availableOfflineSpendingAmount = payment.getCard().transactionData.availableOfflineSpendingAmount;
          if (mapper.record.card.availableOfflineSpendingAmount != null) {
            mapper.record.card.extra.put("availableOfflineSpendingAmount", mapper.record.card.availableOfflineSpendingAmount.toString());
          }
          mapper.record.card.applicationIdentifier = payment.getCard().transactionData.iccApplicationIdentifierCard;
          if (mapper.record.card.applicationIdentifier != null) {
            mapper.record.card.extra.put("applicationIdentifier", mapper.record.card.applicationIdentifier);
          }
          mapper.record.card.applicationLabel = payment.getCard().transactionData.iccApplicationLabel;
          if (mapper.record.card.applicationLabel != null) {
            mapper.record.card.extra.put("applicationLabel", mapper.record.card.applicationLabel);
          }
        }

        // The ger* values are copied only when a terminal ID is present. Each is then added
        // separately when non-null, under a key equal to its field name.
        if (payment.getCard().transactionData.gerTerminalID != null) {
          if (mapper.record.card.extra == null) {
            mapper.record.card.extra = new HashMap<String, String>();
          }

          mapper.record.card.extra.put("gerTerminalID", payment.getCard().transactionData.gerTerminalID);
          if (payment.getCard().transactionData.gerReceiptType != null) {
            mapper.record.card.extra.put("gerReceiptType", payment.getCard().transactionData.gerReceiptType);
          }
          if (payment.getCard().transactionData.gerCardPan != null) {
            mapper.record.card.extra.put("gerCardPan", payment.getCard().transactionData.gerCardPan);
          }
          if (payment.getCard().transactionData.gerCardSeqNumber != null) {
            mapper.record.card.extra.put("gerCardSeqNumber", payment.getCard().transactionData.gerCardSeqNumber);
          }
          if (payment.getCard().transactionData.gerConfigMerchantId != null) {
            mapper.record.card.extra.put("gerConfigMerchantId", payment.getCard().transactionData.gerConfigMerchantId);
          }
          if (payment.getCard().transactionData.gerConfigProductLabel != null) {
            mapper.record.card.extra.put("gerConfigProductLabel", payment.getCard().transactionData.gerConfigProductLabel);
          }
          if (payment.getCard().transactionData.gerCustomerPaymentDOL != null) {
            mapper.record.card.extra.put("gerCustomerPaymentDOL", payment.getCard().transactionData.gerCustomerPaymentDOL);
          }
          if (payment.getCard().transactionData.gerExpirationDate != null) {
            mapper.record.card.extra.put("gerExpirationDate", payment.getCard().transactionData.gerExpirationDate);
          }
          if (payment.getCard().transactionData.gerHostResponseAidParBMP53 != null) {
            mapper.record.card.extra.put("gerHostResponseAidParBMP53", payment.getCard().transactionData.gerHostResponseAidParBMP53);
          }
          if (payment.getCard().transactionData.gerHostResponsePrintDataBM60 != null) {
            mapper.record.card.extra.put("gerHostResponsePrintDataBM60", payment.getCard().transactionData.gerHostResponsePrintDataBM60);
          }
          if (payment.getCard().transactionData.gerMerchantPaymentDOL != null) {
            mapper.record.card.extra.put("gerMerchantPaymentDOL", payment.getCard().transactionData.gerMerchantPaymentDOL);
          }
          if (payment.getCard().transactionData.gerOldTraceNumber != null) {
            mapper.record.card.extra.put("gerOldTraceNumber", payment.getCard().transactionData.gerOldTraceNumber);
          }
          if (payment.getCard().transactionData.gerReceiptNumber != null) {
            mapper.record.card.extra.put("gerReceiptNumber", payment.getCard().transactionData.gerReceiptNumber);
          }
          if (payment.getCard().transactionData.gerTerminalID != null) {
            mapper.record.card.extra.put("gerTerminalID", payment.getCard().transactionData.gerTerminalID);
          }
          if (payment.getCard().transactionData.gerTraceNumber != null) {
            mapper.record.card.extra.put("gerTraceNumber", payment.getCard().transactionData.gerTraceNumber);
          }
          if (payment.getCard().transactionData.gerTransactionType != null) {
            mapper.record.card.extra.put("gerTransactionType", payment.getCard().transactionData.gerTransactionType);
          }
          if (payment.getCard().transactionData.gerTxDate != null) {
            mapper.record.card.extra.put("gerTxDate", payment.getCard().transactionData.gerTxDate);
          }
          if (payment.getCard().transactionData.gerTxTime != null) {
            mapper.record.card.extra.put("gerTxTime", payment.getCard().transactionData.gerTxTime);
          }
        }

        // macKsn is recorded only together with a mac. A macKsn without a mac is dropped.
        if (payment.getCard().transactionData.mac != null) {
          if (mapper.record.card.extra == null) {
            mapper.record.card.extra = new HashMap<String, String>();
          }
          mapper.record.card.extra.put("mac", payment.getCard().transactionData.mac);
          if (payment.getCard().transactionData.macKsn != null) {
            mapper.record.card.extra.put("macKsn", payment.getCard().transactionData.macKsn);
          }
        }
      }

      // These two values come from the card set earlier rather than from transactionData, so they
      // are copied even when transactionData is null.
      mapper.record.card.isAuth = payment.getPayment().card.isAuth;
      mapper.record.card.transactionNo = payment.getPayment().card.transactionNo;
    }

    if (payment.getDccInfo() != null) {
      // DCC data is copied into a new DCCInfo, so the record does not share the payment's DCCInfo
      // instance. The field values themselves are assigned directly.
      mapper.record.dccInfo = new DCCInfo();
      mapper.record.dccInfo.inquiryRateId = payment.getDccInfo().inquiryRateId;
      mapper.record.dccInfo.dccApplied = payment.getDccInfo().dccApplied;
      mapper.record.dccInfo.foreignCurrencyCode = payment.getDccInfo().foreignCurrencyCode;
      mapper.record.dccInfo.foreignAmount = payment.getDccInfo().foreignAmount;
      mapper.record.dccInfo.exchangeRate = payment.getDccInfo().exchangeRate;
      mapper.record.dccInfo.marginRatePercentage = payment.getDccInfo().marginRatePercentage;
      mapper.record.dccInfo.exchangeRateSourceName = payment.getDccInfo().exchangeRateSourceName;
      mapper.record.dccInfo.dccEligible = payment.getDccInfo().dccEligible;
    }

	  if(payment.getEmiInfo() != null) {
      // EMI details are rebuilt through EMIInfo.Builder into a separate instance carrying the same
      // eleven values.
      mapper.record.emiInfo = new EMIInfo.Builder()
              .mobileNumber(payment.getEmiInfo().mobileNumber)
              .indicator(payment.getEmiInfo().indicator)
              .transactionAmount(payment.getEmiInfo().transactionAmount)
              .productAmount(payment.getEmiInfo().productAmount)
              .discountAmount(payment.getEmiInfo().discountAmount)
              .tenure(payment.getEmiInfo().tenure)
              .interestRate((payment.getEmiInfo().interestRate))
              .interestAmount((payment.getEmiInfo().interestAmount))
              .processingFee(payment.getEmiInfo().processingFee)
              .totalAmount(payment.getEmiInfo().totalAmount)
              .amountPerMonth(payment.getEmiInfo().amountPerMonth)
              .build();
	  }

    if(payment.getServiceChargeAmount() != null) {
      // Here the whole service-charge object from the payment is copied, not the Long amount that
      // the condition reads.
      mapper.record.serviceChargeAmount = payment.getPayment().serviceChargeAmount;
    }

    return mapper;
  }

  /**
   * Meant to be called after fromPayment; it changes only the held record.
   */
  public final void setState(Payment.State state) {
    record.state = state;
  }

  /**
   * Like setState, this mutates the record returned by getRecord.
   */
  public final void setOffline(boolean offline) {
    record.offline = offline;
  }
}
