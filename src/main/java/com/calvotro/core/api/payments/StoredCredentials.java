/*
 * Describes a stored-credential transaction: the original card-brand transaction's id, amount,
 * currency and protect-buy value, whether this is a first or subsequent use, who initiated it, a
 * scheduled marker and installment data. Reads go through getters, but writes go through the
 * public fields or setInstallmentInfo.
 */
package com.calvotro.core.api.payments;

public class StoredCredentials {
	public String cardbrandOriginalTransactionId;
	public Long cardBrandOriginalTransactionAmount;
	public String cardBrandOriginalTransactionCurrency;
	public String cardBrandOriginalTransactionProtectBuy;
	public Sequence sequence;
	public String isScheduled;
	public Initiator initiator;
	public InstallmentInfo installmentInfo;
	
	public StoredCredentials() {
	}
	
	/**
	 * Fills only the id, sequence, scheduled marker, initiator and installment info. The original
	 * amount, currency and protect-buy fields stay null, and with no setters here they can only be
	 * set through the public fields.
	 */
	public StoredCredentials(String cardbrandOriginalTransactionId, Sequence sequence, String isScheduled, Initiator initiator, InstallmentInfo installmentInfo) {
		this.cardbrandOriginalTransactionId = cardbrandOriginalTransactionId;
		this.sequence = sequence;
		this.isScheduled = isScheduled;
		this.initiator = initiator;
		this.installmentInfo = installmentInfo;
	}
	
	public String getCardbrandOriginalTransactionId() {
		return this.cardbrandOriginalTransactionId;
	}
	
	public Long getCardBrandOriginalTransactionAmount() {
		return this.cardBrandOriginalTransactionAmount;
	}
	
	public String getCardBrandOriginalTransactionCurrency() {
		return this.cardBrandOriginalTransactionCurrency;
	}
	
	public String getCardBrandOriginalTransactionProtectBuy() {
		return this.cardBrandOriginalTransactionProtectBuy;
	}
	
	public Sequence getSequence () {
		return this.sequence;
	}
	
	/**
	 * Returns the raw isScheduled string, not a boolean.
	 */
	public String getScheduled () {
		return this.isScheduled;
	}
	
	public Initiator getInitiator() {
		return this.initiator;
	}
	
	public InstallmentInfo getInstallmentInfo() {
		return this.installmentInfo;
	}
	
	/**
	 * Replaces any installment info passed to the constructor.
	 */
	public void setInstallmentInfo(InstallmentInfo iif) {
		this.installmentInfo = iif;
	}

	public static enum Sequence{
		FIRST,
		SUBSEQUENT
	};
	
	public static enum Initiator{
		MERCHANT,
		CARDHOLDER
	};
};
