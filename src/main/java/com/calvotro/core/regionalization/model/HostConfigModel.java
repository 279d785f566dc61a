/*
 * Mutable record for one host entry: a numeric host id, a name, primary and secondary phone
 * strings, a modem init string, and ints for host type, message type, idt id, nii and master key
 * id. Values arrive through the ten-argument constructor and can then be replaced one at a time
 * through setters. Getters return the fields as stored. Nothing is validated or copied, so null
 * strings and any int value pass through unchanged, and two instances with the same host id are
 * independent objects.
 */
package com.calvotro.core.regionalization.model;

public class HostConfigModel {

    private int mHostId;
    private String mHostName;
    private String mPrimayPhone;
    private String mSecondaryPhone;
    private String mModemInit;

    private int mHostType;
    private int mMessageType;
    private int mIdtId;
    private int mNii;
    /**
     * Holds only an int id; the class stores no key material of its own.
     */
    private int mMasterKeyId;

    /**
     * There is no no-argument constructor, so every instance needs all ten values. Five adjacent
     * int parameters share one type, so a swapped argument still compiles and silently lands in
     * the wrong field.
     */
    public HostConfigModel(int hostId, String hostName, String primayPhone, String secondaryPhone,
                           String modemInit, int hostType, int messageType, int idtId, int nii, int masterKeyId) {
        this.mHostId = hostId;
        this.mHostName = hostName;
        this.mPrimayPhone = primayPhone;
        this.mSecondaryPhone = secondaryPhone;
        this.mModemInit = modemInit;
        this.mHostType = hostType;
        this.mMessageType = messageType;
        this.mIdtId = idtId;
        this.mNii = nii;
        this.mMasterKeyId = masterKeyId;
    }

    public int getHostId() {
        return mHostId;
    }

    public void setHostId(int hostId) {
        mHostId = hostId;
    }

    public String getHostName() {
        return mHostName;
    }

    public void setHostName(String hostName) {
        mHostName = hostName;
    }

    public String getPrimayPhone() {
        return mPrimayPhone;
    }

    public void setPrimayPhone(String primayPhone) {
        mPrimayPhone = primayPhone;
    }

    public String getSecondaryPhone() {
        return mSecondaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        mSecondaryPhone = secondaryPhone;
    }

    public String getModemInit() {
        return mModemInit;
    }

    public void setModemInit(String modemInit) {
        mModemInit = modemInit;
    }

    public int getHostType() {
        return mHostType;
    }

    public void setHostType(int hostType) {
        mHostType = hostType;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

    public int getIdtId() {
        return mIdtId;
    }

    public void setIdtId(int idtId) {
        mIdtId = idtId;
    }

    public int getNii() {
        return mNii;
    }

    public void setNii(int nii) {
        mNii = nii;
    }

    public int getMasterKeyId() {
        return mMasterKeyId;
    }

    public void setMasterKeyId(int masterKeyId) {
        mMasterKeyId = masterKeyId;
    }
}
