/*
 * Builds framed serial messages. getBytes places the type byte from getTypeByte and the bytes from
 * getData between STX and ETX, then appends an XOR checksum from calcLRC. Subclasses choose the
 * type byte and may override getData or getBytes.
 */
package com.calvotro.core.external.tlv.creditcall;

public abstract class Command {
    // Constants
    public static final byte STX = 0x02;
    public static final byte ETX = 0x03;
    public static final byte ACK = 0x06;
    public static final byte NAK = 0x15;
    public static final byte DLE = 0x10;

    protected byte[] data;

    public abstract byte getTypeByte();

    /**
     * XORs length bytes starting at cursor. For the bytes {0x53, 0x41}, the result is 0x53 ^ 0x41
     * = 0x12.
     */
    public static byte calcLRC(byte[] data, int cursor, int length) {
        byte lrc = 0;
        for (int i = cursor; i < cursor + length; i++) {
            // Don't include a DLE that escapes an ETX
            if (!(data[i] == DLE && i < data.length - 1 && data[i + 1] == ETX)) {
                lrc = (byte) (lrc ^ data[i]);
            }
        }
        return lrc;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getBytes() {
        // The data must be non-null, and the frame is four bytes longer than it.
        byte[] data = getData();
        byte[] dataWithMarkers = new byte[data.length + 4];
        dataWithMarkers[0] = STX;
        dataWithMarkers[1] = getTypeByte();
        System.arraycopy(data, 0, dataWithMarkers, 2, data.length);
        dataWithMarkers[data.length + 2] = ETX;
        // The checksum starts at index 1 and covers the type byte and the data. It leaves out both
        // STX and ETX.
        dataWithMarkers[data.length + 3] = calcLRC(dataWithMarkers, 1, data.length + 1);
        return dataWithMarkers;
    }
}
