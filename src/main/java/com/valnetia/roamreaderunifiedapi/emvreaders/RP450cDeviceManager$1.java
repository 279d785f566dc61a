/*
 * Runnable that reports a successful pairing to the manager's pairingListener. A listener that
 * takes a device gets an RP450c Bluetooth Device built from name and identifier, and a plain
 * listener gets a bare callback. In either case the listener is then cleared, so it fires once.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.callback.AudioJackPairingListener;
import com.valnetia.roamreaderunifiedapi.callback.AudioJackPairingListenerWithDevice;

class RP450cDeviceManager$1 implements Runnable
{
    String val$name;
    String val$identifier;
    RP450cDeviceManager val$manager;

    @Override
    public void run() {
        if (val$manager.pairingListener instanceof AudioJackPairingListenerWithDevice) {
            ((AudioJackPairingListenerWithDevice)val$manager.pairingListener).onPairSucceeded(val$manager.createDevice(val$name, val$identifier));
        } else if (val$manager.pairingListener instanceof AudioJackPairingListener) {
            ((AudioJackPairingListener)val$manager.pairingListener).onPairSucceeded();
        }
        val$manager.pairingListener = null;
    }
}
