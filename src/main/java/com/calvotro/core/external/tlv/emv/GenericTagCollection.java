package com.calvotro.core.external.tlv.emv;

import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class converts raw TLV (Tag, Length, Value) data into a collection.
 */
public class GenericTagCollection {
    private List<GenericTag> tags;

    /**
     * Constructor for GenericTagCollection Class.
     */
    public GenericTagCollection() {
        tags = new ArrayList<>();
    }

    /**
     * Adds a GenericTag object to the class attribute List.
     *
     * @param newTag New GenericTag to be added
     */
    public void addTag(final GenericTag newTag) {
        tags.add(newTag);
    }

    /**
     * Method adds a List of Tags all at once.
     *
     * @param allTags List of GenericTags
     */
    public void addAll(final List<GenericTag> allTags) {
        for (GenericTag tag : allTags) {
            // Each tag is copied before it is stored, so later changes to the caller's list do not
            // reach this collection.
            addTag(copyOf(tag));
        }
    }

    /**
     * Method gets the list of Tags from Collection.
     *
     * @param tagId TLV tag ID
     * @return the list of Tags from the Collection
     */
    public List<GenericTag> getTags(final byte[] tagId) {
        List<GenericTag> theseTags = new ArrayList<>();
        for (GenericTag tlvTag : tags) {
            if (Arrays.equals(tlvTag.getTag(), tagId)) {
                theseTags.add(copyOf(tlvTag));
            } else if (tagId.length == 2 && tagId[0] == 0 && Arrays.equals(tlvTag.getTag(),
                    Arrays.copyOfRange(tagId, 1, 2))) {
                // a two-byte ID with a leading zero byte also matches the one-byte tag
                theseTags.add(copyOf(tlvTag));
            }
        }
        return theseTags;
    }

    /**
     * Get the first tag, irrespective of multiples existing in the collection
     *
     * @param tagId location identifier
     * @return first occurrence of specified tag
     */
    public GenericTag getFirstTag(final byte[] tagId) {
        for (GenericTag tlvTag : tags) {
            // Unlike getTags(byte[]), only an exact byte match counts here, with no leading-zero
            // matching.
            if (Arrays.equals(tlvTag.getTag(), tagId)) {
                return copyOf(tlvTag);
            }
        }
        return null;
    }

    /**
     * Gets the list of Tags from Collection.
     *
     * @return the list of Tags from the Collection.
     */
    public List<GenericTag> getTags() {
        List<GenericTag> theseTags = new ArrayList<>(tags.size());
        for (GenericTag tlvTag : tags) {
            theseTags.add(copyOf(tlvTag));
        }
        return theseTags;
    }

    /**
     * Delete the first tag that matches
     *
     * @param tagId byte[] containing TLV tag ID
     * @return true if tag found, false otherwise
     */
    public boolean removeFirstTag(final byte[] tagId) {
        if (tagId != null) {
            for (Iterator<GenericTag> iterator = tags.iterator(); iterator.hasNext(); ) {
                GenericTag next = iterator.next();
                if (Arrays.equals(next.getTag(), tagId)) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Method gets position of first occurrence of tag.
     *
     * @param tagId location identifier
     * @return occurrence of first tag's position in tags
     */
    public int getFirstTagPostion(final byte[] tagId) {
        // The position is counted in a sorted copy, ordered by numeric tag value, so it can differ
        // from insertion order; the stored list is left as it is.
        List<GenericTag> allTags = getTags();
        Collections.sort(allTags, new TagCompare());
        for (int i = 0; i < allTags.size(); i++) {
            if (Arrays.equals(tagId, (allTags.get(i)).getTag())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Delete all tags that match
     *
     * @param tagId byte[] containing TLV tag ID
     * @return int number of tags removed
     */
    public int removeAllTags(final byte[] tagId) {
        int ii = 0;
        if (tagId != null) {
            // Each pass rescans from the start of the list, so the work grows with the square of
            // the list size when many tags match.
            while (removeFirstTag(tagId)) {
                ii++;
            }
        }
        return ii;
    }

    /**
     * Removes the tag from the ArrayList.
     *
     * @param tag Generic TLV object
     * @return true if removed, false otherwise
     */
    public boolean removeTag(final GenericTag tag) {
        return tags.remove(tag);
    }

    /**
     * Returns a distinct and unlinked copy of the GenericTag object (for safety).
     *
     * @param other other tag to be copied
     * @return a copy of the tag
     */
    public GenericTag copyOf(final GenericTag other) {
        return new GenericTag(Arrays.copyOf(other.getTag(), other.getTag().length),
                Arrays.copyOf(other.getData(), other.getData().length));
    }

    /**
     * Performs modified TLV formatting with a 2 byte tag field.
     *
     * @return byte [] containing Modified TLV data
     */
    public byte[] toModifiedTLV() {
        return toModifiedTLV(2);
    }

    /**
     * Performs modified TLV formatting.
     *
     * @param tagFieldLen Tag identification size (example 8 bit value is only 1 byte Tag)
     * @return byte [] containing Modified TLV data
     */
    public byte[] toModifiedTLV(final int tagFieldLen) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            for (GenericTag tlv : getTags()) {
                out.write(tlv.toModifiedTLV(tagFieldLen));
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A ByteArrayOutputStream does not throw IOException in practice; the catch exists
            // only to satisfy the checked exception on write(byte[]).
            return null;
        }
    }

    /**
     * Performs BER TLV formatting.
     *
     * @return byte [] containing BER TLV data
     */
    public byte[] toBerTlv() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            for (GenericTag tlv : getTags()) {
                out.write(tlv.toBerTlv());
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Method prints Generic Tag Collection.
     *
     * @return String object returned contains tlv toString
     */
    @Override
    public String toString() {
        StringBuilder tlvStr = new StringBuilder();
        tlvStr.append("GenericTagCollection: \n");
        for (GenericTag tlv : getTags()) {
            tlvStr.append("  "+tlv.toString()).append("\n");
        }
        return tlvStr.toString();
    }

    /**
     * This method is the reverse method of toModifiedTLV. It reconstitutes the tags
     * for the data received.
     *
     * @param data        byte[]
     * @param tagFieldLen Tag size (number of bytes in Tag example .. 8 bit value is only 1 byte Tag )
     * @return GenericTagCollection object
     */
    public static GenericTagCollection fromModifiedTlv(final byte[] data, final int tagFieldLen) {
        GenericTagCollection tags = new GenericTagCollection();
        int pos = 0;
        // Parsing stops quietly at the first record that does not fit in the remaining bytes,
        // returning the tags read so far with no error report.
        while (pos < data.length) {
            int nextTagPos = pos + tagFieldLen;
            if (nextTagPos > data.length) {
                return tags;
            }
            // The tag keeps its full tagFieldLen width, including any zero padding, so a one-byte
            // tag written with width 2 comes back as two bytes.
            byte[] tag = new byte[tagFieldLen];
            System.arraycopy(data, pos, tag, 0, tagFieldLen);

            int vLenPos = nextTagPos + 2;
            if (vLenPos > data.length) {
                return tags;
            }
            byte[] vLenByte = new byte[2];
            System.arraycopy(data, nextTagPos, vLenByte, 0, 2);

            // Get value length
            int vLen = ByteUtils.byteArrayToInt(vLenByte, 0, vLenByte.length);
            int vPos = vLenPos + vLen;
            if (vPos > data.length) {
                return tags;
            }
            byte[] value = new byte[vLen];
            System.arraycopy(data, vLenPos, value, 0, vLen);
            tags.addTag(new GenericTag(tag, value));
            pos = vPos;
        }
        return tags;
    }

    /**
     * Parses BER TLV data, reporting parse errors to the given ParseErrorAccumulator.
     *
     * @param data               raw BER TLV data
     * @param parseErrorRegister used in case parser comes across an error
     * @return GenericTagCollection of tags from the provided byte array
     */
    public static GenericTagCollection fromBerTlv(byte[] data, final ParseErrorAccumulator parseErrorRegister) {
        return fromBerTlv(data, parseErrorRegister, false);
    }

    public static GenericTagCollection fromBerTlv(final byte[] data,
                                                  final ParseErrorAccumulator parseErrorRegister,
                                                  boolean extractConstructedValues) {
        return fromBerTlv(data, parseErrorRegister, extractConstructedValues, false);
    }

    /**
     * Returns a new GenericTagCollection parsed from a BER-TLV byte array.
     *
     * @param data                     raw BER TLV data
     * @param parseErrorRegister       used in case parser comes across an error
     * @param extractConstructedValues true if embedded TLV need to be extracted
     * @param embeddedTlv              true if parsing a constructed value, in which case no tags are collected
     * @return GenericTagCollection of tags from the provided byte array
     */
    private static GenericTagCollection fromBerTlv(final byte[] data,
                                                   final ParseErrorAccumulator parseErrorRegister,
                                                   boolean extractConstructedValues,
                                                   boolean embeddedTlv) {
        GenericTagCollection tags = new GenericTagCollection();
        int tlvPos = 0;
        while (tlvPos < data.length) {
            // first parse tag
            int tagLen = getTlvTagLen(data, tlvPos);
            if (tagLen < 0) {
                if (parseErrorRegister != null) {
                    parseErrorRegister.berParseError(new ParseError(ParseErrorType.BER_INVALID_TAG, tlvPos));
                }
                return tags;
            }
            // Bit 6 (0x20) of the first tag byte marks a constructed value, one that holds nested
            // TLVs.
            boolean constructed = (data[tlvPos] & 0x20) == 0x20;

            // now parse length
            int lenPos = tlvPos + tagLen;
            int lenFieldLen = getTlvLenLen(data, lenPos);
            if (lenFieldLen < 0) {
                if (parseErrorRegister != null) {
                    parseErrorRegister.berParseError(new ParseError(ParseErrorType.BER_INVALID_LENGTH, tlvPos));
                }
                return tags;
            }
            int valueLen = getTlvValueLen(data, lenPos);
            if (valueLen < 0) {
                if (parseErrorRegister != null) {
                    parseErrorRegister.berParseError(new ParseError(ParseErrorType.BER_BUFFER_OVERFLOW, tlvPos));
                }
                return tags;
            }

            // now get the value
            int valPos = lenPos + lenFieldLen;
            // Compared as a subtraction so that a large valueLen cannot overflow a sum; on
            // overflow the error is reported and parsing stops with the tags found so far.
            if (valueLen > data.length - valPos) {
                // buffer overflow, we're done
                if (parseErrorRegister != null) {
                    parseErrorRegister.berParseError(new ParseError(ParseErrorType.BER_BUFFER_OVERFLOW, tlvPos));
                }
                return tags;
            } else {
                // Tags longer than 3 bytes are skipped but not treated as errors; the position
                // still advances past them.
                if (tagLen <= 3) {
                    byte[] tag = new byte[tagLen];
                    System.arraycopy(data, tlvPos, tag, 0, tagLen);
                    byte[] value = new byte[valueLen];
                    System.arraycopy(data, valPos, value, 0, valueLen);

                    // Pre-check if embeddedTlv is found and fromBerTlv is to be called
                    if (extractConstructedValues && constructed) {
                        // The nested parse returns nothing and collects no tags; its only effect
                        // is to report parse errors from inside the constructed value to the same
                        // accumulator.
                        fromBerTlv(value, parseErrorRegister, true, true);
                    }
                    if (!embeddedTlv) {
                        tags.addTag(new GenericTag(tag, value));
                    }
                }

                tlvPos += tagLen + lenFieldLen + valueLen;
            }
        }
        return tags;
    }

    /**
     * This should only be called if the caller really doesn't care what kind of parse errors occur
     * when parsing the BER TLV.
     *
     * @param data raw BER TLV data
     * @return GenericTagCollection of tags from the provided byte array
     */
    public static GenericTagCollection fromBerTlv(byte[] data) {
        // The accumulator discards every error, so a malformed input just gives a shorter
        // collection.
        return fromBerTlv(data, new ParseErrorAccumulator() {
            @Override
            public void berParseError(ParseError error) {
            }
        });
    }

    /**
     * Return the length of the tag.
     *
     * @param tlv tlv data from which tag length is derived
     * @param pos starting position of tag in tlv byte array
     * @return length of tag
     */
    public static int getTlvTagLen(byte[] tlv, int pos) {
        if (tlv == null || tlv.length < pos + 1) {
            return -1;
        }
        // Low five bits all set (0x1F) mean the tag number continues into following bytes, each of
        // which has bit 8 set while more follow, e.g. 9F 02 is 2 bytes and 5F 2A 81 01 is 4.
        if ((tlv[pos] & 0x1f) == 0x1f) {
            int tagLen = 1;
            do {
                // Returns -1 if the buffer ends before the last subsequent tag byte.
                if (tlv.length < pos + tagLen + 1) {
                    return -1;
                }
                tagLen++;
            } while ((tlv[pos + tagLen - 1] & 0x80) == 0x80);
            return tagLen;
        }
        return 1;
    }

    /**
     * Returns the length of the length field.
     *
     * @param tlv tlv data from which length field length is derived
     * @param pos starting position of tag in tlv byte array
     * @return length of tag field
     */
    public static int getTlvLenLen(byte[] tlv, int pos) {
        if (tlv == null || tlv.length < pos + 1) {
            return -1;
        }
        if ((tlv[pos] & 0x80) == 0x80) {
            // For long form this gives the lead byte plus the count in its low seven bits, e.g.
            // lead 0x82 gives 3.
            return ((tlv[pos] + 1) & 0x7F);
        }
        return 1;
    }

    /**
     * Parses the tlv data to return a length value
     *
     * @param tlv tlv data from which length value is derived
     * @param pos starting position of tag in tlv byte array
     * @return tag length value from tlv byte array
     */
    public static int getTlvValueLen(byte[] tlv, int pos) {
        if (tlv == null || tlv.length < pos + 1) {
            return -1;
        }
        // check for long-form length
        int vLen = tlv[pos] & 0xFF;
        if ((vLen & 0x80) == 0x80) {
            int lenLen = vLen & 0x7F;
            vLen = 0;
            for (int i = 0; i < lenLen; i++) {
                if (tlv.length < pos + i + 2) {
                    return -1;
                }
                // Stops before multiplying by 256 would pass Integer.MAX_VALUE, returning -1
                // instead of a wrapped negative length.
                if (vLen > (Integer.MAX_VALUE >> 8)) {
                    return -1;
                }
                vLen = vLen * 256 + (tlv[pos + i + 1] & 0xFF);
            }
        }
        return vLen;
    }

    /**
     * Sorts the tags by their numeric tag value.
     */
    public void sort() {
        Collections.sort(tags, new TagCompare());
    }

    /**
     * Sorts the tags with the given comparator.
     *
     * @param compare comparator by which to sort tag array
     */
    public void sort(final Comparator<GenericTag> compare) {
        Collections.sort(tags, compare);
    }

    /**
     * Private Compare Object.
     */
    private static class TagCompare implements Comparator<GenericTag> {
        @Override
        public int compare(final GenericTag emv, final GenericTag emv2) {
            long n1 = emv.getTagAsLong();
            long n2 = emv2.getTagAsLong();
            // The difference is only used for its sign, and n1 == n2 is tested first, so casting
            // to int cannot give a misleading result.
            long r = n1 - n2;

            if (n1 == n2) {
                r = 0;
            } else if (r < 0) {
                r = -1;
            } else {
                r = 1;
            }
            return ((int) r);
        }
    }

    public interface ParseErrorAccumulator {
        void berParseError(ParseError poError);
    }

    public static enum ParseErrorType {
        BER_INVALID_LENGTH,
        BER_BUFFER_OVERFLOW,
        BER_INVALID_TAG,
    }

    public static class ParseError {
        final int position;
        final ParseErrorType errorType;

        public ParseError(ParseErrorType errorType, int position) {
            this.position = position;
            this.errorType = errorType;
        }

        public ParseErrorType getErrorType() {
            return errorType;
        }
    }
}
