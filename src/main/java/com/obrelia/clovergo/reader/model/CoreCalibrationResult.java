/*
 * Carries the outcome of a calibration as a status, plus a separate set of audio communication
 * settings held in the nested, mutable AudioCommParam. The status is set at construction and can
 * be replaced later through its setter. The audio parameters stay null until setAudioCommParam is
 * called, so code reading a result must handle null.
 */
package com.obrelia.clovergo.reader.model;

public class CoreCalibrationResult {
    /**
     * No logic in this class branches on the status, so any meaning comes from the code that sets
     * and reads it.
     */
    public enum CalibrationStatus {Ignored, Succeeded, Failed, Interrupted;}

    private CalibrationStatus calibrationStatus ;

    public CoreCalibrationResult(CalibrationStatus calibrationStatus) {
        this.calibrationStatus = calibrationStatus;
    }

    public CalibrationStatus getCalibrationStatus() {
        return calibrationStatus;
    }

    public void setCalibrationStatus(CalibrationStatus calibrationStatus) {
        this.calibrationStatus = calibrationStatus;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned object show up in
     * this result.
     */
    public AudioCommParam getAudioCommParam() {
        return audioCommParam;
    }

    public void setAudioCommParam(AudioCommParam audioCommParam) {
        this.audioCommParam = audioCommParam;
    }

    private AudioCommParam audioCommParam;


    /**
     * Plain holder with no validation: every field starts at zero until set. The short-typed
     * setters take a short, so a caller holding an int must cast; 40000, for example, wraps to
     * -25536 with no error.
     */
    public static class AudioCommParam {
        private int wave;
        private short sendBaud;
        private float sendVolume;
        private short recvBaud;
        private short voltage;
        private int audioSource;
        private short frameLength;
        private int playSampleFrequency;
        private int recordSampleFrequency;

        public int getWave() {
            return wave;
        }

        public void setWave(int wave) {
            this.wave = wave;
        }

        public short getSendBaud() {
            return sendBaud;
        }

        public void setSendBaud(short sendBaud) {
            this.sendBaud = sendBaud;
        }

        public float getSendVolume() {
            return sendVolume;
        }

        public void setSendVolume(float sendVolume) {
            this.sendVolume = sendVolume;
        }

        public short getRecvBaud() {
            return recvBaud;
        }

        public void setRecvBaud(short recvBaud) {
            this.recvBaud = recvBaud;
        }

        public short getVoltage() {
            return voltage;
        }

        public void setVoltage(short voltage) {
            this.voltage = voltage;
        }

        public int getAudioSource() {
            return audioSource;
        }

        public void setAudioSource(int audioSource) {
            this.audioSource = audioSource;
        }

        public short getFrameLength() {
            return frameLength;
        }

        public void setFrameLength(short frameLength) {
            this.frameLength = frameLength;
        }

        public int getPlaySampleFrequency() {
            return playSampleFrequency;
        }

        public void setPlaySampleFrequency(int playSampleFrequency) {
            this.playSampleFrequency = playSampleFrequency;
        }

        public int getRecordSampleFrequency() {
            return recordSampleFrequency;
        }

        public void setRecordSampleFrequency(int recordSampleFrequency) {
            this.recordSampleFrequency = recordSampleFrequency;
        }
    }
}
