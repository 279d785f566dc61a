package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

/**
 * Implementation of the {@link DeviceManager} for MOBY8500 device using the Landi communication channel. This class is specifically
 * provided to build applications targeted towards the {@link DeviceType#MOBY8500}.
 * 
 */
public final class MOBY8500DeviceManager extends BaseBluetoothDeviceManagerWithKeypadAndDisplay
{
	private static DeviceManager instance;

	/**
	 * Returns an instance of {@link DeviceManager}.
	 * 
	 * @return an instance of {@link DeviceManager} for MOBY8500 of the Landi reader protocol
	 */
	public static DeviceManager getInstance()
	{
		// Lazy singleton with no locking, so the first call should come from one thread.
		if (instance == null)
		{
			instance = new MOBY8500DeviceManager();
		}
		return instance;			
	}

	private MOBY8500DeviceManager()
	{
		super();
	}	

	@Override
	public final DeviceType getType()
	{
		return DeviceType.MOBY8500;
	}

	@Override
	protected final boolean supportsAudioJackInterface()
	{
		// No audio jack, so only Bluetooth, USB TLV or other channels apply here.
		return false;
	}

	@Override
	protected final boolean supportsNFC()
	{
		// True marks this reader as able to read contactless cards.
		return true;
	}
}
