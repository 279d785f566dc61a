/*
 * Runnable that passes its stored power-on, reset and reason values to
 * val$reader.postTurnOnDeviceStatus when run.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

class LandiReader$1 implements Runnable
{
    boolean val$powerOn;
    boolean val$reset;
    String val$reason;
    LandiReader val$reader;

    @Override
    public void run() {
        val$reader.postTurnOnDeviceStatus(val$powerOn, val$reset, val$reason);
    }
}
