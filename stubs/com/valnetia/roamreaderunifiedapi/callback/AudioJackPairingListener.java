// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): audio jack pairing.
package com.valnetia.roamreaderunifiedapi.callback;

public interface AudioJackPairingListener {
    void onPairSucceeded();
}
