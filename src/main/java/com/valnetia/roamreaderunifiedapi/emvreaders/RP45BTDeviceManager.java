package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

/**
 * Implementation of the {@link DeviceManager} for RP45BT using the Landi communication channel. This class is specifically provided
 * to build applications targeted towards the {@link DeviceType#RP45BT}.
 * 
 */
public final class RP45BTDeviceManager extends AbstractDeviceManager
{
	private static DeviceManager instance;
	
	/**
	 * Returns an instance of {@link DeviceManager}.
	 * 
	 * @return an instance of {@link DeviceManager} for RP45BT of the Landi reader protocol
	 */
	public static DeviceManager getInstance()
	{
		if (instance == null)
		{
			instance = new RP45BTDeviceManager();
		}

		return instance;
	}	
	
	private RP45BTDeviceManager()
	{
		super();
	}		

	@Override
	public final DeviceType getType()
	{
		return DeviceType.RP45BT;
	}

	@Override
	public final DisplayControl getDisplayControl()
	{
		// Returns null, not the not-supported control, so callers must check for null.
		return null;
	}

	@Override
	public final KeyPadControl getKeypadControl()
	{
		// Null as well; callers must check before using the keypad.
		return null;
	}

	@Override
	protected final boolean supportsAudioJackInterface()
	{
		// False means the base class only opens the device on Bluetooth or USB TLV channels.
		return false;
	}

	@Override
	protected final boolean supportsNFC()
	{
		return true;
	}
}
