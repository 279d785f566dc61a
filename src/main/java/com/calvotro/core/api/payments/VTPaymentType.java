/*
 * Maps three payment kinds to database names such as vt_cof and parses them back.
 */
package com.calvotro.core.api.payments;

public enum VTPaymentType {
	VT_LEGACY_PAYMENT("vt_legacy"),
	VT_COF_PAYMENT("vt_cof"),
	VT_CHECKOUT_PAYMENT("vt_checkout");
	
	private final String dbEnumName;

	private VTPaymentType(String dbEnumName) {
		this.dbEnumName = dbEnumName;
	}

	public String getDbEnumName() {
		return this.dbEnumName;
	}

	/**
	 * "vt_cof" in any case gives VT_COF_PAYMENT. Anything else goes to valueOf, which needs the
	 * exact constant name and throws on unknown or null input.
	 */
	public static VTPaymentType fromString(String vtPaymentType)
			throws IllegalArgumentException {
		if (vtPaymentType != null) {
			for (VTPaymentType v : VTPaymentType.values()) {
				if (vtPaymentType.equalsIgnoreCase(v.dbEnumName)) {
					return v;
				}
			}
		}
		return VTPaymentType.valueOf(vtPaymentType);
	}
}
