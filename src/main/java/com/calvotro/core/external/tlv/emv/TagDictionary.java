/*
 * Contract for looking up a description of a given GenericTag.
 */
package com.calvotro.core.external.tlv.emv;

public interface TagDictionary {
    TagDescription getTagDescription(GenericTag tagData);
}
