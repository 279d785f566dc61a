/*
 * Lists the three layouts a tag description can report.
 */
package com.calvotro.core.external.tlv.emv;

public enum TagFormat {
    NESTED_TLV,
    TLV,
    TEMPLATE
}
