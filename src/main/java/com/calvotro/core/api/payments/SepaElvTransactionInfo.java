/*
 * Holds mandate, creditor and IBAN details for a transaction, referenced from TransactionInfo. The
 * boxed isMerchantForced can stay null.
 */
package com.calvotro.core.api.payments;

public class SepaElvTransactionInfo {
	public String receiptFormat;
	public String mandate;
	public String creditorId;
	public String mandateId;
	public String iban;
	public String extAppLabel;
	public String preNotification;
	public Boolean isMerchantForced;
}
