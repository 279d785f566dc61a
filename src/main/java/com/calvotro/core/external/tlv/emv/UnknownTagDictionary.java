/*
 * Fallback dictionary that describes every tag as UNKNOWN, whatever tag it is given.
 */
package com.calvotro.core.external.tlv.emv;

public class UnknownTagDictionary implements TagDictionary {

    @Override
    public TagDescription getTagDescription(GenericTag tagData) {
        return new TagDescription("UNKNOWN");
    }
}
