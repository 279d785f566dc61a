/*
 * Carries per-transaction card, terminal and receipt details, along with EMV counters, reversal
 * data, installment plan, locale, receipt messages and SEPA details. Every field is a reference
 * type, so null marks a value that was not supplied.
 */
package com.calvotro.core.api.payments;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.EntryType;
import com.calvotro.core.api.customers.IdentityDocument;

import java.util.List;

public class TransactionInfo {

	public CardType clientCardType;
	public String cardSymbol;
	public EntryType entryType;
	public String panMask;
	public String merchantIdentifier;
	public String terminalIdentification;
	public String batchNumber;
	public String receiptNumber;
	public String maskedTrack2;
	public TransactionResult transactionResult;
	public String applicationPanSequenceNumber;

	/* EMV Fields */
	public Integer stan;
	public SelectedService selectedService;
	public String transactionSequenceCounter;
	public Boolean emergencyFlag;
	public String externalTerminalId;

	/**
	 * Reversal values: a STAN and reference number, the original and updated sequence counters,
	 * and a MAC with its KSN, followed by the ReversalReason.
	 */
	public Integer reversalStan;
	public String reversalStanRefNum;
	public String origTransactionSequenceCounter;
	public String transactionSequenceCounterUpdate;
	public String fiscalInvoiceNumber; /* Reference number of original fiscal invoice*/

	public String reversalMacKsn;
	public String reversalMac;
	public ReversalReason reversalReason;

	public String transactionLocale;
	public String languageIndicator;

	public List<DisplayAndPrintMessage> printMessages;

	public String accountSelection;

	/**
	 * Installment plan data: the count as a boxed Integer, and the plan's id, code and description
	 * as strings.
	 */
	public Integer installmentsQuantity;
	public String installmentsPlanId;
	public String installmentsPlanCode;
	public String installmentsPlanDesc;

	public String merchantNameLocation;

	/**
	 * DEFAULT or NEXO. Null means no format was set.
	 */
	public TxFormat txFormat;

	/**
	 * Flags the SEPA case, whose details sit in sepaElvTransactionInfo.
	 */
	public Boolean isSepaElv;
	public SepaElvTransactionInfo sepaElvTransactionInfo;

	public String explicitlySelectedApp;

	public String transactionTags;

	public String cardTypeLabel;

	public PromotionalMessage promotionalMessage;

	public IdentityDocument identityDocument;

	public String receiptExtraData;

}
