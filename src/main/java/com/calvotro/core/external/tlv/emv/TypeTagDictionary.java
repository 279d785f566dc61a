/*
 * Describes a tag by the name of its matching Type constant, or returns null when no constant
 * matches.
 */
package com.calvotro.core.external.tlv.emv;

public class TypeTagDictionary implements TagDictionary {


    @Override
    public TagDescription getTagDescription(GenericTag tagData) {
        Type type = Type.findByTag(tagData.getTag());
        return type != null ? new TagDescription(type.name()) : null;
    }
}
