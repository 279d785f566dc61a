/*
 * Request that confirms a terminal transaction, holding the decline flag, the transaction data
 * and, depending on the constructor, either a payment or a credit. Each constructor with arguments
 * starts the retry count at zero, and setRetryCounter overwrites it afterwards. The no-argument
 * constructor leaves every field at its default.
 */
package com.calvotro.core.api.terminal.emv.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.Credit;
import com.calvotro.core.api.payments.Payment;
import com.calvotro.core.api.terminal.fd40.TransactionData;

public class TransactionConfirmationRequest extends CoreBaseRequest {
  public Credit credit;
  public Payment payment;
  public int retry;
  public TransactionData transactionData;
  public boolean isDecline;

  public TransactionConfirmationRequest(final boolean isDecline, final TransactionData transactionData) {
    this.isDecline = isDecline;
    this.transactionData = transactionData;
    this.retry = 0;
  }

  public TransactionConfirmationRequest() {
  }

  /**
   * Neither this constructor nor the credit one sets the other of payment and credit, so one of
   * the two stays null.
   */
  public TransactionConfirmationRequest(final boolean isDecline, final TransactionData transactionData, final Payment payment) {
    this.isDecline = isDecline;
    this.transactionData = transactionData;
    this.payment = payment;
    this.retry = 0;
  }

  public TransactionConfirmationRequest(final boolean isDecline, final TransactionData transactionData, final Credit credit) {
    this.isDecline = isDecline;
    this.transactionData = transactionData;
    this.credit = credit;
    this.retry = 0;
  }

  public void setRetryCounter(final int retry){
    this.retry = retry;
  }
}
