// Stand-in for Landi's CommunicationManagerBase (not served by any registry): a plain channel to a card reader; no reader is attached on this machine, so nothing it sends is answered.
package com.landicorp.emv.comm.api;

import android.content.Context;

import java.util.List;

public class CommunicationManagerBase {
    public enum DeviceCommunicationChannel { BLUETOOTH, USB_TLV, AUDIOJACK, USB_HID }

    public interface DeviceSearchListener {
        void discoverComplete();

        void discoverOneDevice(DeviceInfo deviceInfo);
    }

    private final DeviceCommunicationChannel channel;

    CommunicationManagerBase(DeviceCommunicationChannel channel) {
        this.channel = channel;
    }

    public static String getLibVersion() {
        return "stand-in";
    }

    public static CommunicationManagerBase getInstance(DeviceCommunicationChannel channel, Context context) {
        return channel == DeviceCommunicationChannel.AUDIOJACK ? AudioJackManager.getInstance(context) : new CommunicationManagerBase(channel);
    }

    /**
     * Empty body: nothing is sent and no answer ever comes, whereas the Landi library passes the
     * bytes to the attached reader.
     */
    public void exchangeData(List<Byte> data, long timeout) {
    }
}
