package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

/**
 * Implementation of the {@link DeviceManager} for MOBY3000 device using the Landi communication channel. This class is specifically provided
 * to build applications targeted towards the {@link DeviceType#MOBY3000}.
 * 
 */
public class MOBY3000DeviceManager extends AbstractDeviceManager
{
	private static DeviceManager instance;

	/**
	 * Returns an instance of {@link DeviceManager}.
	 * 
	 * @return an instance of {@link DeviceManager} for MOBY3000 of the Landi reader protocol
	 */
	public static DeviceManager getInstance()
	{
		// Lazy singleton with no locking; two threads calling at once can each build a manager.
		if (instance == null)
		{
			instance = new MOBY3000DeviceManager();
		}
		return instance;
	}

	private MOBY3000DeviceManager()
	{
		super();
	}
	
	@Override
	public DisplayControl getDisplayControl()
	{
		// This device has no display, so callers get the not-supported control instead of null.
		return getNotSupportedDisplayControl();
	}

	@Override
	public KeyPadControl getKeypadControl()
	{
		// Keypad requests likewise get the not-supported control, never null.
		return getNotSupportedKeyPadControl();
	}

	@Override
	protected boolean supportsAudioJackInterface()
	{
		// False means the base class never registers a headset plug listener for this device.
		return false;
	}

	@Override
	protected boolean supportsNFC()
	{
		return false;
	}

	@Override
	public DeviceType getType()
	{
		return DeviceType.MOBY3000;
	}
}
