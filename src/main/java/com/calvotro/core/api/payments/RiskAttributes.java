package com.calvotro.core.api.payments;

public class RiskAttributes {		
	/**
	 * Device, location and reader details sent along for risk checks.
	 */
	public String mobileDeviceUuid;//mobileDeviceUuid : A unique ID to identify the smart device used to carry out the transaction

	public String latitude;
	
	public String longitude;
	
	public String productBrand;
	
	public String readerSerialNumber;
}
