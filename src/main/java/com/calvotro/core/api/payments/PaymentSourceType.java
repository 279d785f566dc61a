/*
 * Maps each payment source kind to a lowercase database name and parses either form back into a
 * constant.
 */
package com.calvotro.core.api.payments;

public enum PaymentSourceType {
	ECOMM("ecomm"),
	S2P("s2p"),
	T2P("t2p"),
	AT2P("at2p");

	protected final String dbEnumName;

	private PaymentSourceType(String dbEnumName) {
		this.dbEnumName = dbEnumName;
	}

	public String getDbEnumName() {
		return this.dbEnumName;
	}

	/**
	 * The database name is checked first, ignoring case, so "T2P" and "t2p" both give T2P.
	 * Anything else falls to valueOf, which throws IllegalArgumentException for unknown names and
	 * NullPointerException for null.
	 */
	public static PaymentSourceType fromString(String paymentSourceType)
			throws IllegalArgumentException {
		if (paymentSourceType != null) {
			for (PaymentSourceType type : PaymentSourceType.values()) {
				if (paymentSourceType.equalsIgnoreCase(type.dbEnumName)) {
					return type;
				}
			}
		}
		return PaymentSourceType.valueOf(paymentSourceType);
	}
}
