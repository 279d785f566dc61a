/*
 * Identifies a BIN payload layout by the pair of version byte and payload length, and tags each
 * layout with a bucket name.
 */
package com.calvotro.core;

public enum BinPayloadVersion {
    P1((byte)1, 1, "GLOBAL_BIN"),
    P2((byte)2, 3,  "GLOBAL_BIN"),
    P3((byte)3, 5, "GLOBAL_BIN"),
    P4((byte)4, 16, "GLOBAL_BIN"),
    P5((byte)5, 22, "GLOBAL_BIN"),
    P6((byte)6, 4, "RUPAY_BIN"),
    P7((byte)7, 4, "ARG_BIN"),
    UNKNOWN((byte)-1, 0, "GLOBAL_BIN");

    private byte version;
    private int payloadLength;
    private String bucketType;

    BinPayloadVersion(byte version, int payloadLength, String bucketType) {
        this.version = version;
        this.payloadLength = payloadLength;
        this.bucketType = bucketType;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public byte getVersion() {
        return version;
    }

    public String getBucketType() {
        return bucketType;
    }

    /**
     * Both values must match one constant. For example, (4, 16) gives P4, but (4, 4) gives UNKNOWN
     * because length 4 belongs to P6 and P7. Negative inputs return early, so UNKNOWN's own -1 is
     * never matched by the loop.
     */
    public static BinPayloadVersion findVersion(int version, int payloadLength) {

        if (payloadLength < 0 || version<0) {
            return UNKNOWN;
        }

        for (BinPayloadVersion item: BinPayloadVersion.values()) {
            if (version == item.getVersion() && payloadLength == item.getPayloadLength()) {
                return item;
            }
        }

        return UNKNOWN;
    }
}
