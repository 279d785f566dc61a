package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

/**
 * Values: CALL_YOUR_BANK, INCORRECT_PIN, TRANSACTION_NOT_PERMITTED, CARD_EXPIRED, RKI_EXCEPTION, COMMUNICATION_ERROR, REFUND_WRONG_CARD, MISSING_MERCHANT_ENTITLEMENT, PRE_AUTH_NOT_SUPPORTED_FOR_CARD_TYPE, SCA_CHIP_AND_PIN, SCA_RESTART_CONTACTLESS_TX, MSR_TRACK2_MISSING
 */
@Suppress("UNCHECKED")
enum class CardErrorCode(val value: kotlin.String) {

	/**
	 * Each SerializedName must stay identical to its value, since Gson writes the annotation and
	 * toString() writes the value.
	 */
	@SerializedName("CALL_YOUR_BANK")
	CALL_YOUR_BANK("CALL_YOUR_BANK"),

	@SerializedName("INCORRECT_PIN")
	INCORRECT_PIN("INCORRECT_PIN"),

	@SerializedName("TRANSACTION_NOT_PERMITTED")
	TRANSACTION_NOT_PERMITTED("TRANSACTION_NOT_PERMITTED"),

	@SerializedName("CARD_EXPIRED")
	CARD_EXPIRED("CARD_EXPIRED"),

	@SerializedName("RKI_EXCEPTION")
	RKI_EXCEPTION("RKI_EXCEPTION"),

	@SerializedName("COMMUNICATION_ERROR")
	COMMUNICATION_ERROR("COMMUNICATION_ERROR"),

	@SerializedName("REFUND_WRONG_CARD")
	REFUND_WRONG_CARD("REFUND_WRONG_CARD"),

	@SerializedName("MISSING_MERCHANT_ENTITLEMENT")
	MISSING_MERCHANT_ENTITLEMENT("MISSING_MERCHANT_ENTITLEMENT"),

	@SerializedName("PRE_AUTH_NOT_SUPPORTED_FOR_CARD_TYPE")
	PRE_AUTH_NOT_SUPPORTED_FOR_CARD_TYPE("PRE_AUTH_NOT_SUPPORTED_FOR_CARD_TYPE"),

	@SerializedName("SCA_CHIP_AND_PIN")
	SCA_CHIP_AND_PIN("SCA_CHIP_AND_PIN"),

	@SerializedName("SCA_RESTART_CONTACTLESS_TX")
	SCA_RESTART_CONTACTLESS_TX("SCA_RESTART_CONTACTLESS_TX"),

	@SerializedName("MSR_TRACK2_MISSING")
	MSR_TRACK2_MISSING("MSR_TRACK2_MISSING");

	/**
	 * Override [toString()] to return the value instead of the enum variable name.
	 */
	override fun toString(): kotlin.String = value

    /**
     * encode returns null for any object that is not a CardErrorCode, so callers must handle a
     * null string.
     */
    companion object {
	    /**
	     * Converts the provided [data] to a [String] on success, null otherwise.
         */
	    fun encode(data: kotlin.Any?): kotlin.String? = if (data is CardErrorCode) "$data" else null

	    /**
	     * Returns a valid [CardErrorCode] for [data], null otherwise.
         */
	    fun decode(data: kotlin.Any?): CardErrorCode? = data?.let {
	    	// Comparison ignores case, so "card_expired" decodes to CARD_EXPIRED; null input
	    	// returns null before any lookup.
	    	val normalizedData = "$it".lowercase()
	    	values().firstOrNull { value ->
	    		it == value || normalizedData == "$value".lowercase()
	    	}
	    }
    }
}
