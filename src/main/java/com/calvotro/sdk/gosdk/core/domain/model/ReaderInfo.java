/*
 * Holds the state of one card reader as a mutable bean that can pass through Android Parcels and
 * be posted as an EventBus item: its type, connection, pairing and reachability flags, firmware
 * versions and battery. Static creators set the type and, for the two Bluetooth types, the
 * Bluetooth identifier and name, leaving every other field at its Java default. Parcel writing and
 * reading use one fixed field order, so the two must change together.
 */
package com.calvotro.sdk.gosdk.core.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.gosdk.core.domain.rx.EventBus;

/**
 * <p> ReaderInfo is the data class holding reader information</p>
 */
public class ReaderInfo implements Parcelable, EventBus.EventBusItem {
    private boolean connected;
    private String serialNo;
    private ReaderType readerType;
    private String bluetoothIdentifier;
    private String bluetoothName;
    private boolean resetRequired;
    private boolean paired;
    private boolean reachable;
    private boolean dfuMode;
    private int battery;
    private String bleFirmwareVersion;
    private String spFirmwareVersion;

    /**
     * Leaves every field at its default: type null, strings null, flags false, battery 0; a reader
     * built this way returns false from is450, isC600 and isBluetoothReader.
     */
    public ReaderInfo() {}

    /**
     * <p>Create an instance of ReaderInfo for the reader type RP350</P>
     */
    public static ReaderInfo createRP350ReaderType() {
        // Only the type is set; the Bluetooth identifier and name stay null.
        ReaderInfo rt = new ReaderInfo();
        rt.readerType = ReaderType.RP350;
        return rt;
    }

    /**
     * <p>Create an instance of ReaderInfo for the reader type RP450</P>
     */
    public static ReaderInfo createRP450ReaderType(String bluetoothIdentifier, String bluetoothName) {
        ReaderInfo rt = new ReaderInfo();
        rt.readerType = ReaderType.RP450;
        rt.bluetoothIdentifier = bluetoothIdentifier;
        rt.bluetoothName = bluetoothName;
        return rt;
    }


    /**
     * <p>Create an instance of ReaderInfo for the reader type TL</P>
     */
    public static ReaderInfo createTeaLeafReaderType(String bluetoothIdentifier, String bluetoothName) {
        // The result carries type C600, so isC600 and isBluetoothReader return true and is450
        // returns false.
        ReaderInfo rt = new ReaderInfo();
        rt.readerType = ReaderType.C600;
        rt.bluetoothIdentifier = bluetoothIdentifier;
        rt.bluetoothName = bluetoothName;
        return rt;
    }

    /**
     * Return true if the ReaderInfo represents RP450
     */
    public boolean is450() {
        return (readerType == ReaderType.RP450);
    }

    /**
     * Return true if the ReaderInfo represents C600
     */
    public boolean isC600() {
        return (readerType == ReaderType.C600);
    }

    /**
     * Return true if the represented reader is using Bluetooth connection
     */
    public boolean isBluetoothReader() {
        // RP350 and a null type both fall through to false.
        return readerType == ReaderType.RP450 || readerType == ReaderType.C600;
    }

    /**
     * Sets the type, connection flag, serial number and Bluetooth fields from the arguments; the
     * other flags, battery and firmware versions stay at their defaults until their setters are
     * called.
     */
    public static ReaderInfo createReaderInfo(ReaderType readerType,
                                              boolean connected,
                                              String serialNo,
                                              String bluetoothIdentifier,
                                              String bluetoothName) {
        ReaderInfo ri = new ReaderInfo();
        ri.connected = connected;
        ri.serialNo = serialNo;
        ri.readerType = readerType;
        ri.bluetoothIdentifier = bluetoothIdentifier;
        ri.bluetoothName = bluetoothName;
        return ri;
    }


    /**
     * Return the reader type
     */
    public ReaderType getReaderType() {
        return readerType;
    }

    /**
     * Indicate if the reader is connected
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Return the reader serial number
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * Of the identifying fields, only the serial number has a setter; the type and Bluetooth
     * fields change only through the creators or the Parcel constructor.
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Return the reader's bluetooth identifier
     */
    public String getBluetoothIdentifier() {
        return bluetoothIdentifier;
    }

    /**
     * Return the reader's bluetooth name
     */
    public String getBluetoothName() {
        return bluetoothName;
    }

    /**
     * Return true if the reader needs to be reset
     */
    public boolean isResetRequired() {
        return resetRequired;
    }

    public void setResetRequired(boolean resetRequired) {
        this.resetRequired = resetRequired;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public boolean isReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public boolean isDfuMode() {
        return dfuMode;
    }

    public void setDfuMode(boolean dfuMode) {
        this.dfuMode = dfuMode;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getBleFirmwareVersion() {
        return bleFirmwareVersion;
    }

    public void setBleFirmwareVersion(String bleFirmwareVersion) {
        this.bleFirmwareVersion = bleFirmwareVersion;
    }

    public String getSpFirmwareVersion() {
        return spFirmwareVersion;
    }

    public void setSpFirmwareVersion(String spFirmwareVersion) {
        this.spFirmwareVersion = spFirmwareVersion;
    }

    @Override
    public String toString() {
        // Each value is concatenated as is, so null fields print as "null"; resetRequired and
        // dfuMode are not part of the text.
        return
                "\nbluetoothIdentifier : " + bluetoothIdentifier +
                        " || bluetoothName : " + bluetoothName +
                        " || battery : " + battery +
                        " || readerType : " + readerType +
                        " || serialNo : " + serialNo +
                        " || isConnected : " + connected +
                        " || isPaired : " + paired +
                        " || isReachable : " + reachable +
                        " || bleFirmwareVersion : " + bleFirmwareVersion +
                        " || spFirmwareVersion : " + spFirmwareVersion;
    }

    /**
     * Enum class types of readers
     */
    public enum ReaderType {
        /**
         * Each constant carries two model strings fixed at declaration; parcelling stores the
         * constant's name(), not these strings.
         */
        RP350("", ""), RP450("", ""), C600("CLOVER_C600", "CLOVER_SB_C600");

        private final String modelName;
        private final String sbModelName;

        ReaderType(String modelName, String sbModelName) {
            this.modelName = modelName;
            this.sbModelName = sbModelName;
        }

        public final String getModelName() {
            return modelName;
        }

        public final String getSbModelName() {
            return sbModelName;
        }
    }

    /************************************************************************************
     * Parcelable support
     ************************************************************************************/

    public ReaderInfo(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; adding or moving a field
        // on only one side shifts every later read onto the wrong data.
        connected = in.readByte() != 0;
        serialNo = in.readString();
        bluetoothIdentifier = in.readString();
        bluetoothName = in.readString();
        resetRequired = in.readByte() != 0;
        paired = in.readByte() != 0;
        reachable = in.readByte() != 0;
        dfuMode = in.readByte() != 0;
        battery = in.readInt();
        bleFirmwareVersion = in.readString();
        spFirmwareVersion = in.readString();
        // The type comes last as its enum name: a null string restores a null type, "RP450"
        // restores ReaderType.RP450, and a name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        String type = in.readString();
        readerType = type == null ? null : ReaderType.valueOf(type);
    }

    /**
     * Parcelable requires this static CREATOR field; createFromParcel hands the parcel to the
     * Parcel constructor above.
     */
    public static final Creator<ReaderInfo> CREATOR = new Creator<ReaderInfo>() {
        @Override
        public ReaderInfo createFromParcel(Parcel in) {
            return new ReaderInfo(in);
        }

        @Override
        public ReaderInfo[] newArray(int size) {
            return new ReaderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns no content flags, since no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Each boolean is written as a byte of 1 or 0; the Parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte((byte) (connected ? 1 : 0));
        dest.writeString(serialNo);
        dest.writeString(bluetoothIdentifier);
        dest.writeString(bluetoothName);
        dest.writeByte((byte) (resetRequired ? 1 : 0));
        dest.writeByte((byte) (paired ? 1 : 0));
        dest.writeByte((byte) (reachable ? 1 : 0));
        dest.writeByte((byte) (dfuMode ? 1 : 0));
        dest.writeInt(battery);
        dest.writeString(bleFirmwareVersion);
        dest.writeString(spFirmwareVersion);
        // The type is written by name, not ordinal, and a missing type is written as a null string
        // so the reading side can restore null.
        dest.writeString(readerType == null ? null : readerType.name());
    }
}
