/*
 * Tag variant that always stores raw tag bytes: every constructor, even one taking a Type, goes
 * through the tagId constructor, so type stays null.
 */
package com.calvotro.core.external.tlv.emv;

public class TypelessTag extends Tag {
  public TypelessTag(Type type) {
    this(type, false);
  }

  public TypelessTag(Type type, boolean isContactless) {
    this(type, isContactless, new byte[0]);
  }

  public TypelessTag(Type type, byte[] data) {
    this(type, false, data);
  }

  public TypelessTag(Type type, boolean isContactless, byte[] data) {
    this(type.getValue(), data, isContactless);
  }

  public TypelessTag(byte[] tagId, byte[] data) {
    this(tagId, data, false);
  }

  public TypelessTag(byte[] tagId, byte[] data, boolean isContactless) {
    super(tagId, data, isContactless);
  }

  /**
   * Pads to at least 4 bytes for contactless and 1 otherwise, keeping longer ids whole; e.g.
   * {0x9F, 0x02} stays as is for contact but becomes {0x00, 0x00, 0x9F, 0x02} for contactless.
   */
  public byte[] getTag() {
    byte[] tagBytes = this.type != null ? this.type.getValue() : this.tagId;
    if(tagBytes != null){
      int size = isContactless ? 4 : 1;
      size = Math.max(tagBytes.length, size);
      byte[] result = new byte[size];
      System.arraycopy(tagBytes, 0, result, size-tagBytes.length, tagBytes.length);
      return result;
    }
    return null;
  }
}
