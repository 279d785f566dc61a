/*
 * Turns Landi library discovery callbacks into Device objects and handles channel setup for
 * several reader managers. initialize swaps in the application context and gets a communication
 * manager for commChannel. It caches the display and keypad controls, then either opens the device
 * at once (Bluetooth, USB TLV) or listens for headset plug changes, and finally hands off to
 * LandiReader. discoverOneDevice builds a Device for each result's channel and passes it to
 * postAvailableDevice, which keeps availableDevices free of duplicates and notifies
 * searchListener. release undoes the plug registration and drops the listener.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.landicorp.emv.comm.api.DeviceInfo;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

abstract class AbstractDeviceManager extends LandiReader implements CommunicationManagerBase.DeviceSearchListener
{
	private static final String TAG = "a";
	   
    /**
     * Filled by initialize from getDisplayControl and getKeypadControl, so subclasses that create
     * controls lazily find these fields already set.
     */
    protected DisplayControl mDisplayControl;
    protected KeyPadControl mKeyPadControl;	
	/**
	 * Readers reported during discovery, each kept once.
	 */
	protected List<Device> availableDevices;

	/**
	 * Discovery callbacks notify the caller only while this is non-null; release sets it back to
	 * null.
	 */
	private SearchListener searchListener;


	protected AbstractDeviceManager()
	{
        LogUtils.write(TAG, "Landi API version::" + CommunicationManagerBase.getLibVersion());		
	}

	@Override
	public boolean initialize(Context context, DeviceStatusHandler currentDeviceStatusHandler)
	{
		// A receiver registered by an earlier initialize is removed with the context it was
		// registered on, before this.context is replaced.
		if (supportsAudioJackInterface() && this.context != null && isRegisteredForHeadsetPlugStateUpdates)
		{
			unregisterAudioJackListener(this.context, mHeadsetPlugStateReceiver);
		}
		
		// Only the application context is kept, so the manager does not hold on to the caller's
		// context.
		this.context = context.getApplicationContext();
		this.currentDeviceStatusHandler = currentDeviceStatusHandler;

        // commChannel is dereferenced here, so it must be set before initialize is called; a null
        // channel throws.
        LogUtils.write(TAG, "initialize::communicationChannel::" + commChannel.toString());
        mCommManager = CommunicationManagerBase.getInstance(commChannel, this.context);
        
        mDisplayControl = getDisplayControl();
        mKeyPadControl = getKeypadControl();
        
		if(commChannel == CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH
		|| commChannel == CommunicationManagerBase.DeviceCommunicationChannel.USB_TLV)
    	{
			//Bluetooth and USB TLV channels open the device right away.
			startOpenDeviceTask(null);
    	}
		else if(supportsAudioJackInterface())
        {
			// Other channels wait for headset plug events, and the flag lets a later initialize or
			// release unregister the receiver.
			registerAudioJackListener(this.context, mHeadsetPlugStateReceiver);
			isRegisteredForHeadsetPlugStateUpdates = true;
        }

		return super.initialize(context, currentDeviceStatusHandler);
	}

	@Override
	public boolean release()
	{
        LogUtils.write(TAG, "release::" + commChannel.toString());
        
		// Unregistering happens only on the audio jack channel, but the flag is cleared for every
		// channel, and clearing searchListener stops further discovery callbacks from reaching the
		// caller.
		if(supportsAudioJackInterface() && commChannel == CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK
		   && isRegisteredForHeadsetPlugStateUpdates)
		{
			unregisterAudioJackListener(context, mHeadsetPlugStateReceiver);
		}
		isRegisteredForHeadsetPlugStateUpdates = false;
		searchListener = null;
				
		return super.release();
	}

    @Override
	public void discoverComplete()
	{
		if(searchListener != null)
		{
			searchListener.onDiscoveryComplete();
		}
	}

	@Override
	public void discoverOneDevice(DeviceInfo newDeviceInfo)
	{
		Device device = null;
		EnumMap<Parameter, Object> metadata = new EnumMap<>(Parameter.class);
		// An audio jack result carries no usable name or address, so the fixed string AUDIOJACK
		// serves as both.
		if(supportsAudioJackInterface() && newDeviceInfo.getDevChannel() == CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK)
		{
			device = new Device(getType(), CommunicationType.AudioJack, "AUDIOJACK", "AUDIOJACK");
		}
		else if(newDeviceInfo.getDevChannel() == CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH)
		{			
	    	// A Bluetooth result without an identifier yields a null device, which
	    	// postAvailableDevice ignores.
	    	if(newDeviceInfo.getIdentifier() != null)
	    	{
				metadata.put(Parameter.BluetoothDeviceRssi, newDeviceInfo.getRSSI());
				device = new Device(getType(), CommunicationType.Bluetooth, newDeviceInfo.getName(), newDeviceInfo.getIdentifier(), metadata);
	    	}
	    	else
	    	{
	    		device = null;
	    	}
		}
		else
		{
			// Any other channel is treated as USB: the name reported by the library is the key
			// into UsbManager's device list, and a miss stores a null UsbDeviceInfo in the
			// metadata.
			UsbManager usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
			UsbDevice usbDevice = usbDeviceList.get(newDeviceInfo.getName());
			metadata.put(Parameter.UsbDeviceInfo, usbDevice);
			device = new Device(getType(), CommunicationType.Usb, newDeviceInfo.getName(), newDeviceInfo.getIdentifier(), metadata);
		}
		postAvailableDevice(device);
	}

	protected void postAvailableDevice(Device newDevice)
	{
		// Duplicates are found with List.contains, so a reader reported twice (equal per
		// Device.equals) is added and announced only once.
		if (newDevice != null && !availableDevices.contains(newDevice))
		{
            LogUtils.write(TAG, "postAvailableDevice::" + newDevice.toString());
			availableDevices.add(newDevice);
			if(searchListener != null)
			{
				searchListener.onDeviceDiscovered(newDevice);
			}
		}
	}
}
