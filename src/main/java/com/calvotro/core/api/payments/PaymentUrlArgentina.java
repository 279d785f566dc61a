/*
 * Holds a payment link, together with customer contact details and notes, as plain public fields.
 */
package com.calvotro.core.api.payments;

public class PaymentUrlArgentina {
	public String paymentLink;
	public String customerMobilePhone;
	public String customerEmail;
	public String notes;
}
