package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

/**
 * Implementation of the {@link DeviceManager} for RP45USB using the Landi communication channel. This class is specifically provided
 * to build applications targeted towards the {@link DeviceType#RP45USB}.
 * 
 */
public final class RP45USBDeviceManager extends AbstractDeviceManager
{
	private static DeviceManager instance;
	
	/**
	 * Returns an instance of {@link DeviceManager}.
	 * 
	 * @return an instance of {@link DeviceManager} for RP45USB of the Landi reader protocol
	 */
	public static DeviceManager getInstance()
	{
		if (instance == null)
		{
			instance = new RP45USBDeviceManager();
		}

		return instance;
	}	
	
	private RP45USBDeviceManager()
	{
		super();
	}		

	@Override
	public final DeviceType getType()
	{
		return DeviceType.RP45USB;
	}

	@Override
	public final DisplayControl getDisplayControl()
	{
		// Returns null, not a not-supported control, so callers must check for null.
		return null;
	}

	@Override
	public final KeyPadControl getKeypadControl()
	{
		// Null keypad too; callers must check before use.
		return null;
	}

	@Override
	protected final boolean supportsAudioJackInterface()
	{
		// No audio jack, so initialize never registers a headset plug listener for this device.
		return false;
	}

	@Override
	protected final boolean supportsNFC()
	{
		return true;
	}
}
