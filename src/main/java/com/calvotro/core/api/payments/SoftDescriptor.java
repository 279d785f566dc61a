/*
 * Holds merchant name, category code and address fields, all as plain strings.
 */
package com.calvotro.core.api.payments;

public class SoftDescriptor {
	public String mid;
	public String dbaName;
	public String city;
	public String region;
	public String merchantContactInfo;
	public String mcc;
	public String postalCode;
	public String countryCode;
	public String street;	
}
