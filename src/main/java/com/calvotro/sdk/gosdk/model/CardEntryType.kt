package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

/**
 * Values: UNKNOWN, SWIPED, KEYED, VOICE, VAULTED, OFFLINE_SWIPED, OFFLINE_KEYED, EMV_CONTACT, EMV_CONTACTLESS, MSD_CONTACTLESS, PINPAD_MANUAL_ENTRY, QR_CODE, SCANNED, THREEDSECURE
 */
@Suppress("UNCHECKED")
enum class CardEntryType(val value: kotlin.String) {

	/**
	 * The SerializedName text must equal the constructor value so Gson output matches toString()
	 * and decode.
	 */
	@SerializedName("UNKNOWN")
	UNKNOWN("UNKNOWN"),

	@SerializedName("SWIPED")
	SWIPED("SWIPED"),

	@SerializedName("KEYED")
	KEYED("KEYED"),

	@SerializedName("VOICE")
	VOICE("VOICE"),

	@SerializedName("VAULTED")
	VAULTED("VAULTED"),

	@SerializedName("OFFLINE_SWIPED")
	OFFLINE_SWIPED("OFFLINE_SWIPED"),

	@SerializedName("OFFLINE_KEYED")
	OFFLINE_KEYED("OFFLINE_KEYED"),

	@SerializedName("EMV_CONTACT")
	EMV_CONTACT("EMV_CONTACT"),

	@SerializedName("EMV_CONTACTLESS")
	EMV_CONTACTLESS("EMV_CONTACTLESS"),

	@SerializedName("MSD_CONTACTLESS")
	MSD_CONTACTLESS("MSD_CONTACTLESS"),

	@SerializedName("PINPAD_MANUAL_ENTRY")
	PINPAD_MANUAL_ENTRY("PINPAD_MANUAL_ENTRY"),

	@SerializedName("QR_CODE")
	QR_CODE("QR_CODE"),

	@SerializedName("SCANNED")
	SCANNED("SCANNED"),

	@SerializedName("THREEDSECURE")
	THREEDSECURE("THREEDSECURE");

	/**
	 * Override [toString()] to return the value instead of the enum variable name.
	 */
	override fun toString(): kotlin.String = value

    /**
     * encode and decode pass only this enum's values through; anything else, including null, gives
     * null.
     */
    companion object {
	    /**
	     * Converts the provided [data] to a [String] on success, null otherwise.
         */
	    fun encode(data: kotlin.Any?): kotlin.String? = if (data is CardEntryType) "$data" else null

	    /**
	     * Returns a valid [CardEntryType] for [data], null otherwise.
         */
	    fun decode(data: kotlin.Any?): CardEntryType? = data?.let {
	    	// Lowercasing both sides makes the match case-insensitive, so "emv_contact" and
	    	// "EMV_CONTACT" both decode to EMV_CONTACT; any other input type is matched through
	    	// its string form.
	    	val normalizedData = "$it".lowercase()
	    	// The first entry that is the same instance, or whose value matches ignoring case,
	    	// wins; unmatched input yields null rather than throwing.
	    	values().firstOrNull { value ->
	    		it == value || normalizedData == "$value".lowercase()
	    	}
	    }
    }
}
