/*
 * Pairs a message text with three flags that choose whether it appears on the merchant receipt,
 * the customer receipt and the display.
 */
package com.calvotro.core.api.payments;

public class PromotionalMessage {
	public String message;
	public boolean showOnMerchantReceipt;
	public boolean showOnCustomerReceipt;
	public boolean showOnDisplay;
}
