/*
 * Selects between the default transaction format and NEXO, as held in TransactionInfo.txFormat.
 */
package com.calvotro.core.api.payments;

public enum TxFormat {
	DEFAULT,
	NEXO
}
