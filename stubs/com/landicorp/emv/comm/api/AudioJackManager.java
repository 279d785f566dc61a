// Stand-in for Landi's AudioJackManager (not served by any registry): the audio-jack channel to a card reader.
package com.landicorp.emv.comm.api;

import android.content.Context;

public class AudioJackManager extends CommunicationManagerBase {
    private static final AudioJackManager INSTANCE = new AudioJackManager();

    private AudioJackManager() {
        super(DeviceCommunicationChannel.AUDIOJACK);
    }

    public static AudioJackManager getInstance(Context context) {
        return INSTANCE;
    }
}
