package com.calvotro.core.external.tlv.emv;

import java.util.Arrays;

/**
 * Builds a generic TLV (Tag, Length, Value) object.
 */
public class GenericTag {
    private byte[] tagId;
    private byte[] data;

    /**
     * Constructor object to store Tag ID and Value data.
     *
     * @param tagId bye[] containing Tag ID Number
     * @param data  byte[] contains TLV data
     */
    public GenericTag(final byte[] tagId, final byte[] data) {
        // Both arrays are copied on the way in and every getter copies on the way out, so callers
        // can never alter a stored tag; a null argument throws NullPointerException here.
        this.data = Arrays.copyOf(data, data.length);
        this.tagId = Arrays.copyOf(tagId, tagId.length);
    }

    /**
     * Method gets a copy of the Tag ID.
     *
     * @return Tag ID as byte[]
     */
    public byte[] getTagId() {
        return Arrays.copyOf(tagId, tagId.length);
    }

    /**
     * Method gets Tag number.
     *
     * @return Tag ID Number
     */
    public long getTagAsLong() {
        // The tag bytes are read as one big-endian hex number, e.g. {0x9F, 0x02} gives 0x9F02 =
        // 40706; more than 8 tag bytes would overflow a long.
        return Long.parseLong(Type.bytesToHexString(tagId), 16);
    }

    /**
     * Method gets TLV data.
     *
     * @return TLV data as byte[]
     */
    public byte[] getData() {
        return Arrays.copyOf(data, data.length);
    }

    /**
     * Method gets a copy of the Tag ID.
     *
     * @return Tag ID as byte[]
     */
    public byte[] getTag() {
        return Arrays.copyOf(tagId, tagId.length);
    }

    /**
     * Method converts and gets the hex string value from TLV data.
     *
     * @return Hex String TLV raw data
     */
    public String getDataHex() {
        return Type.bytesToHexString(data);
    }

    /**
     * This method creates TLV with a 2 byte variable length.
     *
     * @param tagFieldLen Tag Identification size (example 8 bit value is only 1 byte Tag)
     * @return Returns TLV edited Tag object.
     */
    public byte[] toModifiedTLV(final int tagFieldLen) {
        byte[] theTag = getTag();
        byte[] theData = getData();

        int lengthFieldSize = 2;
        int valueLength = theData.length;
        int newValuePosition = tagFieldLen + lengthFieldSize;
        byte[] modifiedTLV = new byte[valueLength + newValuePosition];

        // A tag shorter than tagFieldLen is right-aligned and left-padded with zero bytes, e.g.
        // tag {0x5A} with width 2 gives 00 5A; a longer tag makes the offset negative and throws.
        System.arraycopy(theTag, 0, modifiedTLV, tagFieldLen - theTag.length, theTag.length);
        // The length field is always two bytes big-endian, e.g. a 300-byte value gives 01 2C;
        // lengths above 65535 lose their high bits.
        modifiedTLV[tagFieldLen] = (byte) ((valueLength >> 8) & 0xFF);
        modifiedTLV[tagFieldLen + 1] = (byte) (valueLength & 0xFF);
        System.arraycopy(theData, 0, modifiedTLV, newValuePosition, valueLength);
        return modifiedTLV;
    }

    public byte[] toBerTlv() {
        byte[] berTlv = new byte[0];
        // A tag whose bytes do not form exactly one BER tag encodes to an empty array, so the
        // collection output silently skips it.
        if (isBerCompliantTag()) {
            byte[] theTag = getTag();
            int lengthFieldSize = theTag.length;
            byte[] theData = getData();
            int valueLength = theData.length;
            byte[] theBerLen = toBerLen(valueLength);
            int newValuePosition = lengthFieldSize + theBerLen.length;
            berTlv = new byte[newValuePosition + valueLength];

            System.arraycopy(theTag, 0, berTlv, 0, theTag.length);
            System.arraycopy(theBerLen, 0, berTlv, lengthFieldSize, theBerLen.length);
            System.arraycopy(theData, 0, berTlv, newValuePosition, valueLength);
        }
        return berTlv;
    }

    public boolean isBerCompliantTag() {
        byte[] theTag = getTag();
        // handle multi-byte tags
        return (GenericTagCollection.getTlvTagLen(theTag, 0) == theTag.length);
    }

    public static byte[] toBerLen(int valueLength) {
        byte[] theBerLen;
        // Lengths up to 127 use the short form; longer ones use a lead byte of 0x80 plus the count
        // of length bytes, then the length big-endian, e.g. 300 gives 82 01 2C.
        if (valueLength <= 127) {
            // handle short lengths <= 127
            theBerLen = new byte[1];
            theBerLen[0] = (byte) valueLength;
        } else if (valueLength <= 255) {
            // 1-byte long-form length
            theBerLen = new byte[2];
            theBerLen[0] = (byte) (129);
            theBerLen[1] = (byte) (valueLength & 0xFF);
        } else if (valueLength <= 65535) {
            // 2-byte long-form length
            theBerLen = new byte[3];
            theBerLen[0] = (byte) (130);
            theBerLen[1] = (byte) ((valueLength >>> 8) & 0xFF);
            theBerLen[2] = (byte) (valueLength & 0xFF);
        } else if (valueLength <= 16777215) {
            // 3-byte long-form length
            theBerLen = new byte[4];
            theBerLen[0] = (byte) (131);
            theBerLen[1] = (byte) ((valueLength >>> 16) & 0xFF);
            theBerLen[2] = (byte) ((valueLength >>> 8) & 0xFF);
            theBerLen[3] = (byte) (valueLength & 0xFF);
        } else {
            throw new IllegalArgumentException("Length too long for BER encoding");
        }
        return theBerLen;
    }

    /**
     * String converter method.
     *
     * @return String that outputs tag and data hex toString.
     */
    @Override
    public String toString() {
        return Type.bytesToHexString(getTag()) + ": " + getDataHex();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash code both use only the tag and data contents, so two separately built
        // tags with the same bytes are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GenericTag that = (GenericTag) o;

        return Arrays.equals(data, that.data) && Arrays.equals(tagId, that.tagId);

    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(data);
        result = 31 * result + Arrays.hashCode(tagId);
        return result;
    }
}
