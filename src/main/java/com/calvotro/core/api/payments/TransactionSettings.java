/*
 * Collects per-transaction options for tipping, signatures, card entry, receipts, offline
 * handling, cashback and kiosk mode. Every field is boxed or a collection, so null means the
 * option is unset rather than false or zero.
 */
package com.calvotro.core.api.payments;

import com.calvotro.core.api.cashback_suggestions.CashbackSuggestion;

import java.util.List;
import java.util.Map;

public class TransactionSettings {
	public Long tippableAmount;
	public Long signatureThreshold;
	public DataEntryLocation signatureEntryLocation;
	public Integer cardEntryMethods;
	public Boolean cloverShouldHandleReceipts;
	public Boolean remoteConfirmationRequired;
	public Boolean disableReceiptSelection;
	public Boolean disableDuplicateCheck;
	public Boolean disableRestartTransactionOnFailure;
	/**
	 * allowOfflinePayment, approveOfflinePaymentWithoutPrompt and forceOfflinePayment are separate
	 * flags, and nothing here ties them together.
	 */
	public Boolean allowOfflinePayment;
	public Boolean approveOfflinePaymentWithoutPrompt;
	public Boolean forceOfflinePayment;
	public Boolean forcePinEntryOnSwipe;
	public Map<String,String> regionalExtras;
	public Boolean disableCashBack;
	public TipMode tipMode;
	public List<CashbackSuggestion> cashbackSuggestions;
	public Map<String,String> tenderOptions;
	public Boolean enableKioskMode;
}
