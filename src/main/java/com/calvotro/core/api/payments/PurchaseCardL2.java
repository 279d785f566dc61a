/*
 * Groups optional purchase-card details such as freight, duty, tax and discount amounts, postal
 * and country codes, and a tax indicator. Boxed types let each one stay null when it is not given.
 */
package com.calvotro.core.api.payments;

public class PurchaseCardL2 {
	public Long freightAmount;
	public Long dutyAmount;
	public String shipFromPostalCode;
	public String destinationCountryCode;
	public String destinationPostalCode;
	public String merchantTaxId;
	public TaxIndicator taxIndicator;
	public String purchaseIdentifier;
	public Long taxAmount;
	public Integer vatTaxRate;
	public String pcOrderNumber;
	public String productDescription;
	public Long discountAmount;
	public Long vatTaxAmount;

	public static enum TaxIndicator {
		UNKNOWN, TAXABLE, NON_TAXABLE;
	}
}
