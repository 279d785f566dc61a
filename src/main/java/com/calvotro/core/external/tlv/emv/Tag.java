/*
 * Models one EMV tag: an identifier given either by a Type constant or by raw tag bytes, a
 * contactless flag, and a value that is copied on the way in and on the way out. getTag is the one
 * source of tag bytes for equality, custom-type lookup, serialization and toString, so its padding
 * rules shape every other result. A tag serializes to BER-TLV (or its hex via toTLV) or to a
 * fixed-width form with a 2-byte length. The static findTagInBuffer walks a BER-TLV buffer and
 * returns the first element whose tag matches.
 */
package com.calvotro.core.external.tlv.emv;

import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;

import java.io.Serializable;
import java.util.Arrays;

public class Tag implements Serializable {
  public final Type type;
  public final boolean isContactless;
  /**
   * Raw tag bytes, set only by the byte-array constructor; null for tags built from a Type, so
   * getTag checks the Type first.
   */
  protected byte[] tagId;
  /**
   * Value bytes; setData and getData both copy, so code outside this class never holds the stored
   * array.
   */
  private byte[] data;

  public Tag(Type type, boolean isContactless) {
    this(type, isContactless, new byte[0]);
  }

  /**
   * Type stays null here, so lookups by type for such a tag go through getTag and Type.findByTag.
   */
  public Tag(byte[] tagId, byte[] data, boolean isContactless) {
    this(null, isContactless, data);
    this.tagId = Arrays.copyOf(tagId, tagId.length);
  }

  public Tag(Type type) {
    this(type, false);
  }

  public Tag(Type type, byte[] data) {
    this(type, false, data);
  }

  public Tag(Type type, boolean isContactless, byte[] data) {
    this.type = type;
    this.isContactless = isContactless;
    setData(data);
  }

  /**
   * Right-aligns tagId in a zero-filled buffer of 4 bytes for contactless or 2 otherwise, e.g.
   * contact tagId {0x5A} gives {0x00, 0x5A}; a tagId wider than the buffer gives null, and a Type
   * tag is returned unpadded.
   */
  public byte[] getTag() {
    if(type != null) {
      return type.getValue();
    }
    if(tagId != null) {
      // pad tagId to a tag bytes
      int fullLength = isContactless ? 4 : 2;
      byte[] tag = new byte[fullLength];
      if(fullLength<tagId.length) {
        return null;
      }
      System.arraycopy(tagId, 0, tag, fullLength-tagId.length, tagId.length);
      return tag;
    }
    return null;
  }

  public byte[] getData() {
    return Arrays.copyOf(data, data.length);
  }

  public String getDataHex() {
    return Type.bytesToHexString(data);
  }

  public void setData(byte[] data) {
    this.data = Arrays.copyOf(data, data.length);
  }

  public boolean dataEquals(byte[] other) {
    if (other == null || this.data == null) return false;
    return Arrays.equals(this.data, other);
  }

  /**
   * Two tags match when they share the same Type constant or equal getTag bytes, and also have the
   * same contactless flag and data; t2 must not be null.
   */
  public boolean allEquals(Tag t2) {
    return ((this.type != null && this.type == t2.type) || Arrays.equals(getTag(), t2.getTag()))
         && this.isContactless == t2.isContactless
         && this.dataEquals(t2.data);
  }

  /**
   * Tags built from raw bytes are mapped back to a Type through findByTag; with no Type match the
   * tag counts as not custom.
   */
  public boolean isCustom() {
    Type type = this.type;
    if(type==null) {
      byte[] tag = getTag();
      if(tag!=null) {
        type = Type.findByTag(tag);
      }
    }

    return type!=null && type.category == Type.Category.CUSTOM;
  }

  public boolean isContactless() {
    return isContactless;
  }

  public String toTLV() {
    return ByteUtils.byteArrayToHexString(toBERTlv());
  }

  /**
   * getTag must be non-null and no wider than the offset width. Example: contact tag {0x9F, 0x02}
   * with 300 data bytes gives 9F 02 01 2C followed by the data.
   */
  public byte[] toModifiedTLV() {
    byte[] tag = getTag();
    byte[] value = getData();

    // tag (2 or 4 bytes, left padded) + 2 byte length + value
    int offset = isContactless ? 4 : 2;
    byte[] result = new byte[offset+2+value.length];
    System.arraycopy(tag,0, result,offset-tag.length,tag.length);
    result[offset++] = (byte) ((value.length >> 8) & 0xFF);
    result[offset++] = (byte) (value.length & 0xFF);
    System.arraycopy(value,0, result,offset,value.length);

    return result;
  }

  /**
   * Tag bytes are written as getTag pads them, so a one-byte contact tagId keeps its leading zero
   * byte.
   */
  public byte[] toBERTlv() {
    byte[] tag = getTag();
    byte[] tagLength = getBERTlvLengthBytes();
    byte[] tlv = new byte[tag.length + tagLength.length + this.data.length];

    int offset = 0;
    System.arraycopy(tag, 0, tlv, offset, tag.length);
    offset += tag.length;
    System.arraycopy(tagLength, 0, tlv, offset, tagLength.length);
    offset += tagLength.length;
    System.arraycopy(this.data, 0, tlv, offset, this.data.length);

    return tlv;
  }

  /**
   * In the short form, below 128, the single byte is the length itself. Example: 300 needs two
   * length bytes (0x01, 0x2C), giving {0x82, 0x01, 0x2C}.
   */
  private byte[] getBERTlvLengthBytes() {
    if (this.data.length < 128) {
      return new byte[]{(byte) this.data.length};
    } else {
      // buffer holds the bytes needed for the length plus a leading byte
      // that tells how many length bytes follow
      int length = this.data.length;
      int numBytesLength = 0;
      // find number of bytes needed for storing length Value
      while (length > 0) {
        numBytesLength++;
        length >>= 8;
      }

      int i = 0;
      byte[] lenTagBuf = new byte[numBytesLength + 1];
      // first buffer byte is 1000  000n where n specifies number of bytes needed for length
      lenTagBuf[i] = (byte) (0x80 + numBytesLength);
      i++;
      length = this.data.length;
      // length bytes are written big-endian, starting from the last byte
      while (length > 0) {
        lenTagBuf[numBytesLength + 1 - i] = (byte) (length & 0xFF);
        length >>= 8;
        i++;
      }
      return lenTagBuf;
    }
  }

  /**
   * Searches by the Type's bytes and wraps the value in a new contact Tag that carries the Type,
   * so the result reports the Type rather than raw bytes.
   */
  public static Tag findTagInBuffer(byte[] tlvBuf, Type type) {
    if(type==null) {
      return null;
    }
    Tag resTag = findTagInBuffer(tlvBuf, type.getValue());
    if (resTag != null) {
      return new Tag(type, resTag.data);
    }
    return null;
  }

  /**
   * Skips each element's value by its length and stops at the first element whose tag bytes equal
   * tag exactly; only the top level is searched, since values are never parsed. Any truncated tag,
   * length or value ends the scan with null.
   */
  public static Tag findTagInBuffer(byte[] tlvBuf, byte[] tag) {
    if(tag==null) {
      return null;
    }

    int curIdx = 0;
    while (curIdx < tlvBuf.length) {
      byte[] tagBuf;
      // multi-byte tag: subsequent bytes follow while their high bit is set
      if((tlvBuf[curIdx] & 0x1F)==0x1F) {
        int readCnt=1;
        while( curIdx+readCnt < tlvBuf.length && (tlvBuf[curIdx+readCnt] & 0x80)==0x80 ){
          readCnt++;
        }
        // Counts the final tag byte, the one whose high bit is clear; e.g. 9F 02 gives readCnt 2.
        readCnt++;
        if (readCnt > tlvBuf.length - curIdx) {
          return null;
        }

        tagBuf = new byte[readCnt];
        System.arraycopy(tlvBuf,curIdx, tagBuf,0, tagBuf.length);
        curIdx+= readCnt;
      } else {
        tagBuf = new byte[]{0};
        tagBuf[0] = tlvBuf[curIdx++];
      }
      // process length
      if (curIdx >= tlvBuf.length) {
        return null;
      }
      int tagLength;
      // The 0x81 case here reads one length byte and 0x82 two, as the low bits of the marker
      // announce.
      switch (tlvBuf[curIdx]) {
        case (byte) 0x81:
          if (curIdx + 1 >= tlvBuf.length) {
            return null;
          }
          tagLength = (tlvBuf[++curIdx] & 0xFF);
          curIdx++;
          break;
        case (byte) 0x82:
          if (curIdx + 2 >= tlvBuf.length) {
            return null;
          }
          tagLength =
              ((tlvBuf[++curIdx] & 0xFF) << 8)
                  | (tlvBuf[++curIdx] & 0xFF);
          curIdx++;
          break;
        default:
          // Short form: the byte is the length itself, masked to 7 bits.
          tagLength = (tlvBuf[curIdx++] & 0x7F);
          break;
      }
      if (tagLength > tlvBuf.length - curIdx) {
        return null;
      }
      if (Arrays.equals(tag, tagBuf)) {
        byte[] tagData = new byte[tagLength];
        System.arraycopy(tlvBuf, curIdx, tagData, 0, tagData.length);
        // The result is a contact Tag holding the searched bytes as tagId and a copy of the value.
        return new Tag(tag, tagData, false);
      }
      curIdx += tagLength;
    }
    return null;
  }

  /**
   * Values of text types are decoded with the platform default charset; all other values are shown
   * as hex.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    if (type != null) {
      sb.append(type.toString());
    } else {
      sb.append(Type.bytesToHexString(getTag()));
    }
    sb.append(": ");
    if (type != null && type.isDataText()) {
      sb.append("TEXT(").append(new String(getData())).append(')');
    } else {
      sb.append(getDataHex());
    }
    return sb.toString();
  }
}
