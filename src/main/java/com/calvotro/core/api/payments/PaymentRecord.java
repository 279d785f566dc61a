/*
 * Holds the recorded state of a payment on top of what it inherits from Payment: who took it, its
 * state, extra data, how much has been refunded overall and per tax rate, whether it was offline,
 * and the card it was paid with. The nested Card groups card details with the processor's response
 * data. All fields are public and mutable, with no validation.
 */
package com.calvotro.core.api.payments;

import com.calvotro.core.AVSResult;
import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.TxType;
import com.calvotro.core.api.taxrates.TaxableAmountRate;

import java.util.List;
import java.util.Map;

public class PaymentRecord extends Payment {
	public String employeeId;
	public State state;
	public Map<String, String> paymentExtraData;
	public List<TaxableAmountRate> taxableAmountRefunds;
	public Card card;
	/**
	 * Set explicitly to zero, so a record with no refunds reads as nothing refunded.
	 */
	public long amountRefunded = 0;
	public boolean offline;

	public static class Card {
		public String entryType;
		public CardType type;
		public String first6;
		public String maskedPan;
		public String authCode;
		public String referenceId;
		public String transactionNo;
		public AVSResult avsResult;
		public String statusCode;
		public String cvmResult;
		public VaultedCard vaultedCard;
		public TxType txType;
		public String token;
		public String applicationIdentifier;
		public String applicationLabel;
		public String cardholderName;
		public Map<String, String> verificationResponses = null;
		public Map<String, String> extra = null;
		public boolean isAuth;
		public GatewayResult gatewayResult;
		public Double availableOfflineSpendingAmount;
	}
}
