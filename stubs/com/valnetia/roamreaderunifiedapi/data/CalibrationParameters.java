// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): result of an audio jack calibration.
package com.valnetia.roamreaderunifiedapi.data;

import com.landicorp.robert.comm.setting.AudioCommParam;

public class CalibrationParameters {
    private final Params params;

    public CalibrationParameters(AudioCommParam audioCommParam) { this.params = new Params(audioCommParam); }

    public Params getParams() { return params; }

    public static class Params {
        private final AudioCommParam audioCommParam;

        Params(AudioCommParam audioCommParam) { this.audioCommParam = audioCommParam; }

        public AudioCommParam getAudioCommParam() { return audioCommParam; }
    }
}
