/*
 * Tags each transaction outcome with a fixed one-byte code.
 */
package com.calvotro.core.api.payments;

public enum TransactionResult {
	APPROVED((byte) 0x00),
    DECLINED((byte) 0x01),
    ABORTED((byte) 0x02),
    VOICE_AUTHORISATION((byte) 0x03),
    PAYMENT_PART_ONLY((byte) 0x04),
    PARTIALLY_APPROVED((byte) 0x05),
    NONE((byte) 0x99);

	/**
	 * Package-private with no getter, so only code in this package can read it.
	 */
	final byte value;
	TransactionResult(byte value) {
		this.value = value;
	}
}
