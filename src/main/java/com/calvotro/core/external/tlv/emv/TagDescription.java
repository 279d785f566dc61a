/*
 * Holds a tag's human-readable description and its layout; the layout is TLV unless the
 * two-argument constructor sets it.
 */
package com.calvotro.core.external.tlv.emv;

public class TagDescription {

    private String tagDescription;
    private TagFormat format = TagFormat.TLV;


    public TagDescription(String tagDescription) {
        this.tagDescription = tagDescription;
    }

    public TagDescription(String tagDescription, TagFormat format) {
        this.tagDescription = tagDescription;
        this.format = format;
    }

    public String getTagDescription() {
        return tagDescription;
    }

    public TagFormat getFormat() {
        return format;
    }

}
