package com.calvotro.core.external.tlv.amadis;

import com.calvotro.core.external.tlv.emv.Type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * BER-TLV node. A composed node keeps its value in sync with its children lazily: mutations set
 * dirty, and the value is rebuilt from children on the next read. Tag 0 marks a container whose
 * encoding is just the concatenation of its children.
 */
public class BerTlv implements Serializable {

    // Reserved tag for internal use
    private static final int TLV_CONTAINER_TAG = 0x00;
    private static final int x71_ISSUER_SCRIPT_TEMPLATE_1 = 0x71;
    private static final int x72_ISSUER_SCRIPT_TEMPLATE_2 = 0x72;
    private static final int x73_ADF_DISCRETIONARY_TEMPLATE = 0x73;

    private int tag;
    private byte[] value;
    private boolean composed;

    private List<BerTlv> subElements;
    private List<BerTlv> flatTlvList;
    private boolean dirty;

    /**
     * Returns the tag value of the current TLV
     *
     * @return
     */
    public int getTag() {
        return tag;
    }

    /**
     * Returns the length of the Value field
     *
     * @return
     */
    public int getLength() {
        // Recalculates first, so after addChild or removeChild this reports the current length.
        if (isDirty()) {
            recalculateValue();
        }
        return value.length;
    }

    /**
     * Returns the Value field of the TLV
     *
     * @return
     */
    public byte[] getValue() {
        if (isDirty()) {
            recalculateValue();
        }
        // A copy is returned so callers cannot alter the stored value behind the dirty tracking.
        return Arrays.copyOf(this.value, this.value.length);
    }

    /**
     * Returns true if the underlying Value field of this TLV is composed by child TLVs
     *
     * @return
     */
    public boolean isComposed() {
        return composed;
    }

    /**
     * returns the number of elements contained in the Value field
     *
     * @return
     */
    public int getChildCount() {
        if (!composed) {
            return 0;
        }
        if (subElements != null) {
            return subElements.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the byte array of the current tlv, including Tag/Length/Value fields
     *
     * @return
     */
    public byte[] getTlvByteArray() {
        // If the real value is dirty, then we should recalculate the lengths
        if (isDirty()) {
            recalculateValue();
        }
        if (tag != TLV_CONTAINER_TAG) {
            // Single tag. Simple Tag-Length-Value calculation
            byte[] tagB = getTagBytes();
            byte[] lenB = getLengthBytes();
            // Value is read only after recalculation, so the length bytes and the copied value
            // agree.
            byte[] tlv = new byte[tagB.length + lenB.length + value.length];
            System.arraycopy(tagB, 0, tlv, 0, tagB.length);
            System.arraycopy(lenB, 0, tlv, tagB.length, lenB.length);
            System.arraycopy(value, 0, tlv, tagB.length + lenB.length, value.length);
            return tlv;
        } else {
            // Else TLV object is a tlv-container, so it only returns its value
            return getValue();
        }
    }

    /**
     * Returns the Tag field as a byte array
     *
     * @return
     */
    public byte[] getTagBytes() {
        return getTagBytes(tag);
    }

    /**
     * Returns the Length field as a byte array
     *
     * @return
     */
    public byte[] getLengthBytes() {
        // If the real value is dirty, then we should recalculate the lengths
        if (isDirty()) {
            recalculateValue();
        }
        int lenValue = this.value.length;
        byte[] lenB;
        // Example: 0x7F encodes as 7F, 0x80 as 81 80, and 0x0123 as 82 01 23. Lengths above 0xFFFF
        // are not representable here; the constructor caps values at 32767.
        if (lenValue <= 0x7F) {
            // 1 byte form with this byte equal to the length
            lenB = new byte[]{(byte) lenValue};
        } else if (lenValue <= 0xFF) {
            // 2 byte form with the first byte set to 0x81
            lenB = new byte[] {(byte) 0x81, (byte) lenValue};
        } else {
            // 3 byte form with the first byte set to 0x82
            lenB = new byte[] {(byte) 0x82, (byte) (lenValue >>> 8), (byte) (lenValue & 0xFF)};
        }
        return lenB;
    }

    /**
     * Returns an empty TLV container, with {@link #isComposed()} set to true
     * and {@link #getTag()} set to 0
     * The returned TLV doesn't contain any {@link #subElements} yet
     *
     * @return
     */
    public static BerTlv createTlvContainer() {
        BerTlv tlv = new BerTlv();
        tlv.tag = TLV_CONTAINER_TAG;
        tlv.subElements = new ArrayList<BerTlv>();
        tlv.value = new byte[0];
        tlv.composed = true;
        return tlv;
    }

    /**
     * Returns the first TLV found for the given Tag Value.
     * The current object and all of its descendants are considered
     * If Tag is not found, null is returned
     *
     * @param tag
     * @return
     */
    public BerTlv getTlv(int tag) {
        // Walks the flattened list in pre-order, so the receiver itself is checked first, then
        // each child before its siblings.
        for (BerTlv tlv : getTlvList()) {
            if (tlv.getTag() == tag) {
                return tlv;
            }
        }
        return null;
    }

    /**
     * Returns the TLV that is located in the index specified. The index should be a position between
     * [0, source.getChildCount() - 1]
     *
     * @param index
     * @return
     */
    public BerTlv getChild(int index) {
        return this.subElements.get(index);
    }

    /**
     * Returns a List of direct children
     * Note: Return list is unmodifiable
     *
     * @return
     */
    public List<BerTlv> getChildsList() {
        return Collections.unmodifiableList(this.subElements);
    }

    /**
     * Returns the occurrence-th concrete child TLV that matches the given tag, or null if no child
     * matches or the occurrence is not positive
     *
     * @param tag
     * @param occurrence >= 1
     * @return
     */
    public BerTlv getChildByTag(int tag, int occurrence) {
        if (occurrence <= 0) {
            return null;
        }
        // A child whose tag matches with the count dropping to zero is returned at once; an
        // occurrence of 2 skips the first match.
        for(int i = 0; i < this.getChildCount(); i++) {
            BerTlv child = this.getChild(i);
            if (child.getTag() == tag) {
                occurrence--;
            }
            if (occurrence == 0) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns a TLV containing the BER-TLV objects obtained by parsing the bert-tlv-encoded data
     * If the byte[] contains just one BER-TLV object, then this TLV object is returned. Otherwise,
     * a TLV object that contains the objects found in the byte[] as subelements is returned.
     *
     * @param source
     * @return
     */
    public static BerTlv parse(byte[] source) {
        BerTlv tlv = createTlvContainer();
        parseReentrant(source, tlv);
        // A single top-level element is unwrapped, so callers get either that element or a
        // container of tag 0.
        if (tlv.getChildCount() == 1) {
            return tlv.getChild(0);
        }
        // Need to recalculate offsets for elements. They are wrong because we put
        // value of all TLV objects but don't place tag and lengths
        tlv.dirty = true;
        // If we cannot flatten it, we return a container with all the results
        return tlv;
    }

    /**
     * Creates a BER-TLV object with the identifier and value specified. If value is of composed type,
     * it will be parsed for subelements.
     * If the tag is invalid, IllegalArgumentException is thrown
     *
     * @param tag
     * @param value
     */
    public BerTlv(int tag, byte[] value) {
        if (value == null) {
            throw new IllegalArgumentException("TLV Value cannot be null");
        }
        // Matches the 32767 limit enforced by getLength during parsing.
        if (value.length > 32767) {
            throw new IllegalArgumentException("TLV Value cannot have more than 32KB");
        }
        if (!isValidTag(tag)) {
            throw new IllegalArgumentException("Invalid TLV tag");
        }
        this.tag = tag;
        this.composed = isComposed(tag);
        this.value = Arrays.copyOf(value, value.length);
        if (composed) {
            this.subElements = new ArrayList<BerTlv>();
            // The copied value is parsed into children, so the children and the value start out
            // consistent and the node is not dirty.
            parseReentrant(value, this);
        }
    }

    /**
     * Creates a container TLV for composed BER-TLV objects
     * If tag is not composed, IllegalArgumentException is thrown
     *
     * @param tag
     */
    public BerTlv(int tag) {
        if (!isValidTag(tag)) {
            throw new IllegalArgumentException("Invalid TLV tag");
        }
        if (!isComposed(tag)) {
            throw new IllegalArgumentException("TLV tag must be composed");
        }
        this.tag = tag;
        this.composed = true;
        this.value = new byte[0];
        this.subElements = new ArrayList<BerTlv>();
    }

    public void setValue(byte[] newValue) {
        // Stores the array without copying and does not mark the node dirty or reparse children;
        // on a composed node a later rebuild can overwrite it.
        if (newValue == null || newValue.length > 0xFFFF) {
            throw new IllegalArgumentException("Invalid Tlv value");
        }
        this.value = newValue;
    }

    /**
     * Creates an empty TLV. This is only used internally while doing recursive calls of {@link #parseReentrant}
     */
    private BerTlv() {

    }

    /**
     * Recalculates value field from a list of subelements
     */
    private void recalculateValue() {
        ByteArrayOutputStream bas = new ByteArrayOutputStream();

        for (BerTlv tlv : subElements) {
            try {
                // Each child recalculates itself inside getTlvByteArray, so a rebuild cascades up
                // from the deepest dirty node.
                bas.write(tlv.getTlvByteArray());
            } catch (IOException ex) {
                throw new IllegalArgumentException("Error while recalculating value");
            }
        }
        this.value = bas.toByteArray();
        // Cleared only here; a parent's isDirty still scans children because they may have been
        // changed directly.
        this.dirty = false;
    }

    /**
     * A BerTlv is said to be dirty when either the value field is obsolete or a subelement contains
     * dirty value
     *
     * @return
     */
    private boolean isDirty() {
        if (dirty) {
            return true;
        }
        if (composed) {
            // Recursive scan of the whole subtree on every call; cost grows with tree size.
            for (BerTlv tlv : subElements) {
                if (tlv.isDirty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Updates the flat TLV list {@link #flatTlvList} adding the given tlv
     *
     * @param tlv
     */
    private void updateList(BerTlv tlv) {
        flatTlvList.add(tlv);
        // Depth-first pre-order: a node is added before its descendants.
        if (tlv.getChildCount() > 0) {
          for (int i = 0; i < tlv.getChildCount(); i++) {
              updateList(tlv.getChild(i));
          }
        }
    }

    /**
     * Returns the TLV list represented by the current object, including subelements
     * Note: Returned list is unmodifiable
     *
     * @return
     */
    public List<BerTlv> getTlvList() {
        if (!this.isComposed()) {
            List<BerTlv> list = new ArrayList<BerTlv>();
            list.add(this);
            return Collections.unmodifiableList(list);
        }
        // Rebuilt on every call, so changes anywhere in the subtree are always reflected
        flatTlvList = new ArrayList<BerTlv>();
        updateList(this);
        return Collections.unmodifiableList(flatTlvList);
    }

    /**
     * Appends the child TLV specified to the current object
     * If the child is a TLV container, its elements are appended instead
     * @param child
     * @return The current object
     * @throws IllegalArgumentException the underlying value is not composed
     */
    public BerTlv addChild(BerTlv child) {
        if (!composed) {
            throw new IllegalArgumentException("Cannot add child to a non-composed TLV");
        }
        // Container children are flattened in, so tag 0 never appears as a child; the container's
        // list elements are shared, not copied.
        if (child.getTag() == TLV_CONTAINER_TAG) {
            // Append each element of the container
            this.subElements.addAll(child.subElements);
        } else {
            this.subElements.add(child);
        }
        dirty = true;
        return this;
    }

    /**
     * Removes the first child with the given tag from the current object
     * @param tag
     * @throws IllegalArgumentException the receiver tlv is not a composed tag
     */
    public void removeChild(int tag) {
        if (!composed) {
            throw new IllegalArgumentException("Cannot remove from a non-composed TLV");
        }
        BerTlv child = getChildByTag(tag, 1);
        if (child != null) {
            this.subElements.remove(child);
            dirty = true;
        }
    }

    /**
     * Determines whether the returned TLV from parsing the given tag is of composed type (TLV) or atomic (not TLV)
     * Note: Malformed tags might not be parsed correctly
     *
     * @param tlv
     * @param offset
     * @return
     */
    public static boolean isComposedTag(byte[] tlv, int offset) {
        // Bit 6 (0x20) of the first tag byte is the BER constructed flag, e.g. 0x70 is composed
        // and 0x5A is not.
        return (toInt(tlv[offset]) & 0x20) != 0;
    }

    /**
     * Parse tag type (bert-tlv type) from array of bytes and returns it
     * Returned type can be up to four bytes long
     *
     * @param tlv
     * @param offset
     * @return
     */
    public static int getTag(byte[] tlv, int offset) {
        if (tlv.length - offset < 1) {
            throw new IllegalArgumentException("Invalid Tlv tag at index " + offset);
        }
        int value = toInt(tlv[offset++]);
        // the first byte has 2 class bits (bits 8 and 7). 00 means universal class, but we ignore it anyway
        // bit 6 means composed element if true, but we ignore it
        if ((value & 0x1F) ==  0x1F) {
            // multi byte tag
            byte i;
            for (i = 0; i < 3; i++) {
                if (tlv.length - offset < 1) {
                    throw new IllegalArgumentException("Invalid Tlv tag at index " + offset);
                }
                value = (value << 0x08) | toInt(tlv[offset++]);
                // Example: bytes 9F 02 give 0x9F02 and stop because 0x02 has b8 clear.
                if ((value & 0x80) != 0x80) {
                    return value;
                }
            }
            if (i > 3) {
                throw new IllegalArgumentException("Invalid Tlv tag at index " + offset);
            }
        }
        // One byte tag, return it
        return value;
    }

    /**
     * Returns the number of bytes used by the current tag type in a tlv packet
     *
     * @param tlv
     * @param offset
     * @return
     */
    public static int getTagLength(byte[] tlv, int offset) {
        int length = 1;
        if ((toInt(tlv[offset++]) & 0x1F) == 0x1F) {
            // Unlike getTag, this has no limit and no bounds check; a run of continuation bytes at
            // the end of the array throws ArrayIndexOutOfBoundsException.
            for (length = 2; (toInt(tlv[offset++]) & 0x80) == 0x80; ++length)
                ;
        }
        return length;
    }

    /**
     * Parse a byte[] containing a bert-tlv encoded tlv, and returns the length of the data field
     * MSB set to 1 means the length has multiple bytes. Otherwise the 7 bits represent the Length byte
     * Max length allowed is 32KB
     *
     * @param tlv
     * @param offset
     * @return
     */
    public static int getLength(byte[] tlv, int offset) {
        int len;
        if (tlv.length - offset < 1) {
            throw new IllegalArgumentException("Invalid Tlv length at index " + offset);
        }
        if ((toInt(tlv[offset]) & 0x80) == 0x00) {
            len = toInt(tlv[offset]);
        } else {
            // Long form: the low seven bits give how many length bytes follow, e.g. 82 01 00 means
            // 256.
            int numBytes = toInt(tlv[offset++]) & 0x7F;
            if (tlv.length - offset < numBytes) {
                throw new IllegalArgumentException("Invalid Tlv length at index " + offset);
            }
            len = 0;
            for(byte i = 0; i < numBytes; i++) {
                len = (len << 0x08) | toInt(tlv[offset++]);
                // Checked per byte so a long run of length bytes cannot overflow the int.
                if (len > 32767) {
                    throw new IllegalArgumentException("TLV Value cannot have more than 32KB");
                }
            }
        }
        return len;
    }

    /**
     * Get the length of the Length field in a bert-Tlv encoded Data packet
     *
     * @param tlv
     * @param offset
     * @return
     */
    public static int getLengthLength(byte[] tlv, int offset) {
        int value = toInt(tlv[offset]);
        if ((value & 0x80) == 0x00) {
            return 1;
        }
        int numBytes = value & 0x7F;
        // Example: 0x82 gives 3, the marker byte plus two length bytes.
        return numBytes + 1;
    }

    private static int paddingLength(byte[] tlv, int offset) {
        // BER-TLV ensures that tags of length 1 cannot start with 0x00 or 0xFF except at initial type
        // byte. Therefore, any series of these bytes must be padding, and padding bytes must be identical to initial type byte
        // For this implementation, we are going to ignore the 0xFF as padding
        if (offset == tlv.length) {
            return 0;
        }
        int paddingLength = 0;
        // Only runs of 0x00 are skipped; a lone 0xFF byte is parsed as the start of a tag.
        if (tlv[offset] == (byte) 0x00) {
            while (offset + paddingLength < tlv.length && tlv[offset + paddingLength] == (byte) 0x00) {
                ++paddingLength;
            }
        }
        return paddingLength;
    }

    /**
     * Parses the source for TLV elements until no more elements are left, skipping padding.
     * The object parent must be of composed type.
     * Every element found is added to the subelements of parent; composed elements are parsed recursively
     * @param source
     * @param parent
     */
    private static void parseReentrant(byte[] source, BerTlv parent) {
        int index = 0;
        int length = source.length;
        while (index < length) {
            index += paddingLength(source, index);
            if (index == length) {
                // No more data!
                return;
            }
            BerTlv tlv = new BerTlv();
            // The composed flag is read from the first tag byte before getTag moves on.
            boolean composed = isComposedTag(source, index);
            tlv.tag = getTag(source, index);
            index += getTagLength(source, index);
            int valueLength = getLength(source, index);
            if (valueLength > 32767) {
                throw new IllegalArgumentException("TLV Value cannot have more than 32KB");
            }
            index += getLengthLength(source, index);
            if (source.length - index < valueLength) {
                // Value is shorter than expected
                throw new IllegalArgumentException("Invalid Tlv length at index " + index);
            }

            // setValue stores the copy directly; the copy is already private to this node.
            tlv.setValue(Arrays.copyOfRange(source, index, index + valueLength));

            if(composed) {
                tlv.composed = true;
                tlv.subElements = new ArrayList<BerTlv>();

                try {
                    parseReentrant(tlv.value, tlv);
                    // Nodes made by the private constructor start with dirty false; this keeps
                    // them clean once children match the value.
                    tlv.dirty = false; // After all elements have been successfully parsed, it won't be dirty anymore
                } catch (RuntimeException ex) {
                    // For these template tags a value that fails to parse as nested TLVs is kept
                    // as raw bytes instead of failing the whole parse.
                    if (tlv.tag == x71_ISSUER_SCRIPT_TEMPLATE_1
                            || tlv.tag == x72_ISSUER_SCRIPT_TEMPLATE_2
                            || tlv.tag == x73_ADF_DISCRETIONARY_TEMPLATE) {
                        // Issuer script 1 (0x71) and 2 (0x72) and ADF discretionary data (0x73)
                        // that cannot be parsed are treated as "Atomic" type
                        tlv.composed = false;
                        tlv.subElements = null;
                    } else {
                        // We cannot catch this exception and process data after this point will lead to an incoherent state
                        throw ex;
                    }
                }
            }
            // Uses the raw value length, which equals valueLength because nothing has changed the
            // value yet.
            index += tlv.getLength();
            index += paddingLength(source, index);
            parent.subElements.add(tlv);
        }
    }

    /**
     * Checks if the given tlvTag represents a valid BER-TLV tag
     *
     * @param tlvTag
     * @return
     */
    public static boolean isValidTag(int tlvTag) {
        // Zero is the container tag, so rejecting it keeps public constructors from creating a
        // container.
        if (tlvTag == 0) {
            // Tag zero is reserved for internal use in certain locations in this implementation
            return false;
        }
        byte[] tag = getTagBytes(tlvTag);
        if (tag.length == 1) {
            if ((toInt(tag[0]) & 0x1F) != 0x1F) {
                // 1 byte tag
                return true;
            }
        } else if ((toInt(tag[0]) & 0x1F) != 0x1F) {
            // 1st byte should have bits b5 to b1 set to 1
            return false;
        }
        if (tag.length == 2) {
            if ((toInt(tag[1]) & 0x80) != 0x00) {
                // 2nd byte should have b8 set to 0
                return false;
            }
        } else if (tag.length == 3) {
            if ((toInt(tag[1]) & 0x80) == 0x00) {
                // 2nd byte should have b8 set to 1
                return false;
            }
            if ((toInt(tag[2]) & 0x80) != 0x00) {
                // 3rd byte should have b8 set to 0
                return false;
            }
            return true;
        } else if (tag.length == 4) {
            if ((toInt(tag[1]) & 0x80) == 0x00) {
                // 2nd byte should have b8 set to 1
                return false;
            }
            if ((toInt(tag[2]) & 0x80) == 0x00) {
                // 3rd byte should have b8 set to 1
                return false;
            }
            if ((toInt(tag[3]) & 0x80) != 0x00) {
                // 4th byte should have b8 set to 0
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Returns a byte array with the given tag.
     *
     * @param tag
     * @return
     */
    public static byte[] getTagBytes(int tag) {
        int length = 0;
        int value = tag;
        // Byte count is the number of significant bytes, e.g. 0x9F02 gives 9F 02 and 0 gives an
        // empty array.
        for (int helper = tag; helper != 0; helper = helper >>> 8) {
            length++;
        }
        byte[] tagB = new byte[length];
        while(length > 0) {
            tagB[--length] = (byte) (value & 0xFF);
            value = value >>> 8;
        }
        return tagB;
    }

    /**
     * Prints all BER-TLV elements in this object, one per line with tag, length and value,
     * indented by nesting level
     * @return
     */
    public String printTlv() {
        StringBuilder sb = new StringBuilder();
        toStringIndented(sb, 2);
        return sb.toString();
    }

    private void toStringIndented(StringBuilder sb, int indent) {
        String space = new String(new char[indent]).replace('\0', ' ');
        // Columns: tag as 8 hex digits, value length as 5 decimal digits, then value in hex.
        // Children are indented five more spaces.
        sb.append(String.format("%1$s %2$08X   %3$05d   %4$s\n", space, getTag(), getLength(), Type.bytesToHexString(getValue())));
        int children = getChildCount();
        for (int i = 0; i < children; i++) {
            getChild(i).toStringIndented(sb, indent + 5);
        }
    }

    public boolean isContainer() {
        return this.tag == TLV_CONTAINER_TAG;
    }

    /**
     * Determines whether the provided tag is of composed type or not,
     * based on its most significant non-zero byte
     * @param tag
     * @return
     */
    public static boolean isComposed(int tag) {
        // Shifts down to the most significant non-zero byte, whose bit 6 is the constructed flag,
        // e.g. 0xFF33 looks at 0xFF.
        while ((tag >>> 8) != 0) {
            tag = (tag >>> 8) & 0xFFFFFF;
        }
        return (tag & 0x20) != 0;
    }

    private static int toInt(byte value) {
        return 0x000000FF & (int) value;
    }

}
