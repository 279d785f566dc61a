// Stand-in for Landi's AudioCommParam (not served by any registry): audio-jack link settings that a calibration finds.
package com.landicorp.robert.comm.setting;

public class AudioCommParam {
    private int wave;
    private short sendBaud;
    private float sendVolume;
    private short recvBaud;
    private short voltage;
    private int audioSource;
    private short frameLength;
    private int playSampleFrequency;
    private int recordSampleFrequency;

    /**
     * Nothing in this stub sets these fields, so every getter returns zero, whereas the Landi
     * class carries the settings a calibration found.
     */
    public int XCP_getWave() {
        return wave;
    }

    public short XCP_getSendBaud() {
        return sendBaud;
    }

    public float XCP_getSendVolume() {
        return sendVolume;
    }

    public short XCP_getRecvBaud() {
        return recvBaud;
    }

    public short XCP_getVoltage() {
        return voltage;
    }

    public int XCP_getAudioSource() {
        return audioSource;
    }

    public short XCP_getFrameLength() {
        return frameLength;
    }

    public int XCP_getPlaySampleFrequency() {
        return playSampleFrequency;
    }

    public int XCP_getRecordSampleFrequency() {
        return recordSampleFrequency;
    }
}
