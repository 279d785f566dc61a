/*
 * Manages an RP450c reader on the channels handled by AbstractDeviceManager plus USB HID. After
 * the shared initialize, a USB HID channel is opened through ConnectionStatusHandler. Its
 * onConnected sends one fixed command on a worker thread and then starts the open-device task,
 * while disconnects and errors reach the caller's status handler as not connected. pairingListener
 * and createDevice are used by the pairing Runnable to deliver pairing results.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.Context;

import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.List;

/**
 * Implementation of the {@link DeviceManager} for RP450c using the {@link com.valnetia.roamreaderunifiedapi.constants.CommunicationType#AudioJack}
 * communication channel and the {@link com.valnetia.roamreaderunifiedapi.constants.CommunicationType#Bluetooth} communication channel. This
 * class is specifically provided to build applications targeted towards the {@link DeviceType#RP450c}.
 * 
 */
public final class RP450cDeviceManager extends AbstractDeviceManager
{
	private static final String TAG = RP450cDeviceManager.class.getSimpleName();

	private static DeviceManager instance;

	/**
	 * Returns an instance of {@link DeviceManager}.
	 * 
	 * @return an instance of {@link DeviceManager} for RP450c of the Landi reader protocol
	 */
	public static DeviceManager getInstance()
	{
		if (instance == null)
		{
			instance = new RP450cDeviceManager();
		}

		return instance;
	}
	
	private RP450cDeviceManager()
	{
		super();
	}	

	@Override
	public final boolean initialize(Context context, DeviceStatusHandler currentDeviceStatusHandler)
	{
		// super.initialize runs first, so context, mCommManager and currentDeviceStatusHandler are
		// set before the USB HID open uses them.
		boolean ret = super.initialize(context, currentDeviceStatusHandler);
		
		if (commChannel == CommunicationManagerBase.DeviceCommunicationChannel.USB_HID)
		{
			openDeviceInUsbHidMode(new ConnectionStatusHandler());
		}

		return ret;
	}
	
	private class ConnectionStatusHandler implements DeviceStatusHandler
	{

		@Override
		public void onConnected()
		{
			// The log line below names this fixed command a boot command that forces the reader
			// into user mode; it is parsed anew on each connect.
			final List<Byte> command = HexUtils2.fromHex("F6000A8044DD5AA500FF0000001903");
			(new Thread()
			{
				@Override
				public void run()
				{
					// exchangeData can block for up to 10 * 1000 ms, that is 10 seconds, so it
					// runs on its own thread, and the open-device task starts only after it
					// returns.
					mCommManager.exchangeData(command, 10 * 1000L);
					LogUtils.write(TAG, "Sent boot command to force the reader to enter the user mode");
					startOpenDeviceTask(null, true);
				}
			}).start();
		}

		@Override
		public void onDisconnected()
		{
			// Disconnects and errors both report a not-connected status on the UI thread; only
			// onError carries a message.
			postDeviceStatusOnUiThread(currentDeviceStatusHandler, false, null);
		}

		@Override
		public void onError(String errorMessage)
		{
			postDeviceStatusOnUiThread(currentDeviceStatusHandler, false, errorMessage);
		}
	}
	
	@Override
	public final DeviceType getType()
	{
		return DeviceType.RP450c;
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

	/**
	 * Read and then cleared by the pairing Runnable; typed as Object because it may hold either
	 * pairing listener type.
	 */
	Object pairingListener;

	/**
	 * Always builds a Bluetooth RP450c device, whatever channel the pairing used.
	 */
	final Device createDevice(final String name, final String identifier)
	{
		return new Device(DeviceType.RP450c, CommunicationType.Bluetooth, name, identifier);
	}
	
	@Override
	protected final boolean supportsAudioJackInterface()
	{
		return true;
	}

	@Override
	protected final boolean supportsNFC()
	{
		return true;
	}
}
