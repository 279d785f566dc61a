/*
 * Lists payment outcome states and parses one by its exact, case-sensitive constant name.
 */
package com.calvotro.core.api.payments;

public enum Result {
	INITIATED,
	VOIDING,
	VOIDED,
	FAIL,
	SUCCESS,
	AUTH,
	AUTH_COMPLETED,
	VOID_FAILED,
	DISCOUNT,
	OFFLINE_RETRYING,
	PENDING;
	
	/**
	 * Returns null instead of throwing when nothing matches, and null input also gives null, since
	 * equals(null) is false.
	 */
	public static Result fromString(String result) {
		for (Result i : Result.values()) {
			if (i.toString().equals(result)) {
				return i;
			}
		}
		return null;
	}
}
