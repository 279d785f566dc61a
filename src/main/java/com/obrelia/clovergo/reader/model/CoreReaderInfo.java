package com.obrelia.clovergo.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CoreReaderInfo represents a generic card reader.
 */
public final class CoreReaderInfo implements Parcelable {

    /**
     * Serial number of the reader.
     */
    private String serialNo;

    /**
     * Bluetooth identifier of the reader.
     */
    private String bluetoothIdentifier;

    /**
     * Bluetooth name of the reader.
     */
    private String bluetoothName;

    /**
     * Holds the device type of the reader.
     */
    private CoreReaderConstants.DEVICE_TYPE deviceType;

    /**
     * Connected flag.
     */
    private boolean connected;

    /**
     * Paired flag.
     */
    private boolean paired;

    /**
     * Reachable flag.
     */
    private boolean reachable;

    /**
     * Battery level.
     */
    private int battery;

    /**
     * Public constructor of the core reader info class.
     */
    public CoreReaderInfo() {
    }

    /**
     * Getter of the serial number.
     *
     * @return Serial number.
     */
    public final String getSerialNo() {
        return this.serialNo;
    }

    /**
     * Setter of serial number.
     *
     * @param serialNo Serial number.
     */
    public final void setSerialNo(final String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Getter of the device type.
     *
     * @return Device type.
     */
    public final CoreReaderConstants.DEVICE_TYPE getDeviceType() {
        return this.deviceType;
    }

    /**
     * Setter of the device type.
     *
     * @param deviceType Device type.
     */
    public final void setDeviceType(final
                                    CoreReaderConstants.DEVICE_TYPE deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Getter of the Bluetooth identifier.
     *
     * @return Bluetooth identifier.
     */
    public final String getBluetoothIdentifier() {
        return this.bluetoothIdentifier;
    }

    /**
     * Setter of the Bluetooth identifier.
     *
     * @param bluetoothIdentifier Bluetooth identifier.
     */
    public final void setBluetoothIdentifier(final String bluetoothIdentifier) {
        this.bluetoothIdentifier = bluetoothIdentifier;
    }

    /**
     * Gets the bluetooth name.
     *
     * @return Bluetooth name.
     */
    public final String getBluetoothName() {
        return this.bluetoothName;
    }

    /**
     * Sets the bluetooth name.
     *
     * @param bluetoothName Bluetooth name.
     */
    public final void setBluetoothName(final String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    /**
     * Getter of the connected flag.
     *
     * @return Connected flag.
     */
    public final boolean isConnected() {
        return this.connected;
    }

    /**
     * Setter of connected flag.
     *
     * @param connected Connected flag.
     */
    public final void setConnected(final boolean connected) {
        this.connected = connected;
    }

    /**
     * Getter of the paired flag.
     *
     * @return Paired flag.
     */
    public final boolean isPaired() {
        return this.paired;
    }

    /**
     * Setter of paired flag.
     *
     * @param paired Paired flag.
     */
    public final void setPaired(final boolean paired) {
        this.paired = paired;
    }

    /**
     * Getter of the reachable flag.
     *
     * @return Reachable flag.
     */
    public final boolean isReachable() {
        return this.reachable;
    }

    /**
     * Setter of the reachable flag.
     *
     * @param reachable Reachable flag.
     */
    public final void setReachable(final boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * Getter of the battery level.
     *
     * @return Battery level.
     */
    public final int getBattery() {
        return this.battery;
    }

    /**
     * Setter of the battery level.
     *
     * @param battery Battery level.
     */
    public final void setBattery(final int battery) {
        this.battery = battery;
    }

    /**
     * Internal copy constructor.
     *
     * @param readerInfo Internal reader.
     */
    public CoreReaderInfo(final CoreReaderInfo readerInfo) {
        // Field-by-field copy. All fields are immutable strings, an enum or primitives, so the
        // copy shares nothing mutable with the source. A null source throws NullPointerException.
        this.serialNo = readerInfo.serialNo;
        this.bluetoothIdentifier = readerInfo.bluetoothIdentifier;
        this.bluetoothName = readerInfo.bluetoothName;
        this.deviceType = readerInfo.deviceType;
        this.connected = readerInfo.connected;
        this.paired = readerInfo.paired;
        this.reachable = readerInfo.reachable;
        this.battery = readerInfo.battery;
    }

    /**
     * Clears the local info.
     */
    public final void clear() {
        this.bluetoothName = null;
        this.bluetoothIdentifier = null;
        this.serialNo = null;
        this.deviceType = null;
        this.connected = false;
        this.reachable = false;
        this.paired = false;
        // Battery is reset to -1 rather than 0, so a cleared instance can be told apart from a
        // reader that reports an empty battery. A freshly constructed instance still holds 0.
        this.battery = -1;
    }

    /**
     * Creates a new core reader info from the given parcel.
     *
     * @param parcel Given parcel.
     */
    public CoreReaderInfo(final Parcel parcel) {
        // Reads must follow the exact order of writeToParcel: three strings, the device type name,
        // three flags, then battery. Reordering either method corrupts every later field.
        this.serialNo = parcel.readString();
        this.bluetoothIdentifier = parcel.readString();
        this.bluetoothName = parcel.readString();
        String deviceTypeName = parcel.readString();
        // A null name stands for a null device type. valueOf throws IllegalArgumentException if
        // the name is not a current constant, for example after an enum constant is renamed.
        this.deviceType = deviceTypeName == null ? null : CoreReaderConstants.DEVICE_TYPE.valueOf(deviceTypeName);
        // Booleans travel as ints, and any non-zero value reads as true.
        this.connected = parcel.readInt() != 0;
        this.paired = parcel.readInt() != 0;
        this.reachable = parcel.readInt() != 0;
        this.battery = parcel.readInt();
    }

    /**
     * Creator class for a new core reader info parcel.
     */
    public static final Parcelable.Creator<CoreReaderInfo> CREATOR = new Parcelable.Creator() {

        /**
         * Creates an array of the core reader info objects.
         *
         * @param i Size of the array.
         * @return The generated array.
         */
        @Override
        public Object[] newArray(final int i) {
            // The array's runtime type is CoreReaderInfo[], so callers can cast it back even
            // though the raw Creator returns Object[].
            return new CoreReaderInfo[i];
        }

        /**
         * Creates a new core reader info a given parcel.
         *
         * @param parcel Given parcel.
         * @return The generated core reader info.
         */
        @Override
        public Object createFromParcel(final Parcel parcel) {
            return new CoreReaderInfo(parcel);
        }
    };

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor depends on. Add new fields
     * at the same position in both methods.
     */
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.serialNo);
        parcel.writeString(this.bluetoothIdentifier);
        parcel.writeString(this.bluetoothName);
        // Writes the enum by name, with null for a missing type, so the reader side can map it
        // back with valueOf.
        parcel.writeString(this.deviceType == null ? null : this.deviceType.name());
        parcel.writeInt(this.connected ? 1 : 0);
        parcel.writeInt(this.paired ? 1 : 0);
        parcel.writeInt(this.reachable ? 1 : 0);
        parcel.writeInt(this.battery);
    }
}
