/*
 * Looks up a tag's bytes in NexoTags, returning a TagDescription of its name and format, or null
 * if unknown.
 */
package com.calvotro.core.external.tlv.emv;

public class NexoTagDictionary implements TagDictionary {
    @Override
    public TagDescription getTagDescription(final GenericTag tag) {
		NexoTags knownTag = NexoTags.findByTag(tag.getTag());
	    if (knownTag != null) {
		    return new TagDescription(knownTag.name(), knownTag.format);
	    }
        return null;
    }
}
