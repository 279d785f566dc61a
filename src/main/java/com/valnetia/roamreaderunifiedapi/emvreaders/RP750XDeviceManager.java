package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

/**
 * Implementation of the {@link DeviceManager} for RP750x using the {@link com.valnetia.roamreaderunifiedapi.constants.CommunicationType#AudioJack}
 * communication channel and the {@link com.valnetia.roamreaderunifiedapi.constants.CommunicationType#Bluetooth} communication channel. This
 * class is specifically provided to build applications targeted towards the {@link DeviceType#RP750x}.
 * 
 */
public final class RP750XDeviceManager extends BaseBluetoothDeviceManagerWithKeypadAndDisplay
{
	private static DeviceManager instance;

	/**
	 * Returns an instance of {@link DeviceManager}.
	 * 
	 * @return an instance of {@link DeviceManager} for RP750x of the Landi reader protocol
	 */
	public static DeviceManager getInstance()
	{
		if (instance == null)
		{
			instance = new RP750XDeviceManager();
		}

		return instance;
	}		
	
	private RP750XDeviceManager()
	{
		super();
	}	

	@Override
	public final DeviceType getType()
	{
		return DeviceType.RP750x;
	}

	@Override
	protected final boolean supportsAudioJackInterface()
	{
		// True makes the base class register for headset plug updates when the channel is neither
		// Bluetooth nor USB TLV.
		return true;
	}

	@Override
	protected final boolean supportsNFC()
	{
		return true;
	}
}
