/*
 * Manages an RP350x reader that talks only over the audio jack. initialize always uses
 * AudioJackManager and registers the headset plug receiver, whatever commChannel holds, and
 * release removes that receiver. Capability reads and user interface options are sent as
 * CommandRequest objects with the shared mTimeout, and their replies are wrapped for the caller's
 * handler. Display and keypad requests return the not-supported controls.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.Context;

import com.landicorp.emv.comm.api.AudioJackManager;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.EnumMap;

/**
 * Implementation of the {@link DeviceManager} for RP350X device using the Landi communication channel. This class is specifically provided
 * to build applications targeted towards the {@link DeviceType#RP350x}.
 * 
 */
public final class RP350XDeviceManager extends LandiReader
{
	/**
	 * Created lazily by getInstance and reused on every later call.
	 */
	private static DeviceManager instance;

	/**
	 * Returns an instance of {@link DeviceManager}.
	 * 
	 * @return an instance of {@link DeviceManager} for RP350x of the Landi reader protocol
	 */
	public static DeviceManager getInstance()
	{
		if (instance == null)
		{
			instance = new RP350XDeviceManager();
		}

		return instance;
	}	

	private RP350XDeviceManager()
	{
		super();
		
        LogUtils.write("RP350XDeviceManager", "RP350x API version::" + CommunicationManagerBase.getLibVersion());		
	}

	@Override
	public final boolean initialize(Context context, DeviceStatusHandler currentDeviceStatusHandler)
	{
		LogUtils.write("RP350XDeviceManager", "initialize");
		// A receiver from an earlier initialize is removed with the old context before the context
		// is replaced.
		if (this.context != null && isRegisteredForHeadsetPlugStateUpdates)
		{
			unregisterAudioJackListener(this.context, mHeadsetPlugStateReceiver);
		}
		
		this.context = context.getApplicationContext();
		this.currentDeviceStatusHandler = currentDeviceStatusHandler;

		raiseVolume();

        // The audio jack manager is set before the receiver is registered and before
        // LandiReader.initialize runs.
        mCommManager = AudioJackManager.getInstance(this.context);
		registerAudioJackListener(this.context, mHeadsetPlugStateReceiver);
        isRegisteredForHeadsetPlugStateUpdates = true;
		
		return super.initialize(context, currentDeviceStatusHandler);
	}

	@Override
	public final boolean release()
	{
		LogUtils.write("RP350XDeviceManager", "release");
		
		// The flag prevents unregistering a receiver that was never registered, and it is reset
		// afterwards so a second release skips this step.
		if(isRegisteredForHeadsetPlugStateUpdates)
		{
			unregisterAudioJackListener(context, mHeadsetPlugStateReceiver);
		}
		
		isRegisteredForHeadsetPlugStateUpdates = false;
		return super.release();
	}

	@Override
	public final DeviceType getType()
	{
		return DeviceType.RP350x;
	}

	@Override
	public final void getDeviceCapabilities(DeviceResponseHandler handler)
	{
		CommandRequest commandRequest = new CommandRequest(Command.ReadCapabilities, getReadCapabilitiesCommand(), mTimeout);
		commandRequest.execute(shouldSetupConnection(), this, new ResponseHandlerWrapper(handler));
	}

	@Override
	public final DisplayControl getDisplayControl()
	{
		return getNotSupportedDisplayControl();
	}

	@Override
	public final KeyPadControl getKeypadControl()
	{
		return getNotSupportedKeyPadControl();
	}	

	@Override
	public final void setUserInterfaceOptions(Integer nTimeoutSec, LanguageCode languageCode, Byte formattingOption,
			Byte invocationFlags, DeviceResponseHandler handler)
	{
		//Verify parameter inputs
		if ((nTimeoutSec*1000 > 0xffff) || (languageCode == null)
		|| ((invocationFlags.byteValue() != 0x00))
		&& (invocationFlags.byteValue() != 0x01))
		{
		      // On rejected input the handler gets a map with command DisplayControl, response
		      // Error and error InvalidParameters, posted on the UI thread, and nothing is sent to
		      // the reader.
		      EnumMap<Parameter, Object> oReturnInformation = new EnumMap<>(Parameter.class);
		      oReturnInformation.put(Parameter.Command, Command.DisplayControl);
		      oReturnInformation.put(Parameter.ResponseCode, ResponseCode.Error);
		      oReturnInformation.put(Parameter.ErrorCode, ErrorCode.InvalidParameters);
		      postResponseOnUiThread(handler, oReturnInformation);
		      return;
		}
		
		// The body is the timeout in milliseconds as four hex digits, then the language code's
		// hex, then formattingOption and invocationFlags as two hex digits each; 30 seconds gives
		// 30000, written 7530, and 65 seconds gives FDE8, the largest whole-second value that fits
		// in four digits.
		String strHexUICommand = String.format("%04X%s%02X%02X", (nTimeoutSec*1000), languageCode.getISO689CodeInHex(), formattingOption, invocationFlags);
		// The body's byte count, its hex length over two, is prefixed as four hex digits, and a 00
		// byte is appended that is not counted; a 12-character body gets the prefix 0006.
		strHexUICommand = String.format("%04X%s00", strHexUICommand.length()/2,strHexUICommand);
		// The fixed FF810600 header goes in front of the length-prefixed body.
		strHexUICommand = "FF810600"+strHexUICommand;

		CommandRequest commandRequest = new CommandRequest(Command.ConfigureUserInterfaceOptions, strHexUICommand, mTimeout);
		commandRequest.execute(shouldSetupConnection(), this, new ResponseHandlerWrapper(handler));
	}
	
	@Override
	protected final boolean supportsAudioJackInterface()
	{
		return true;
	}

	@Override
	protected final boolean supportsNFC()
	{
		return false;
	}
}
