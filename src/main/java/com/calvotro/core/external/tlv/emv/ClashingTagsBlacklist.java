package com.calvotro.core.external.tlv.emv;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tags included here indicate tag numbers which clash with
 * other tag numbers with different data length.
 *
 */
public class ClashingTagsBlacklist {
    /**
     * Entries are uppercase hex tag numbers, so lookups must use the same form.
     */
    public static final Set<String> CLASHING_TAGS = new HashSet<>();
    static {
        CLASHING_TAGS.addAll( Arrays.asList(new String[] {
                "9F66"
        }));
    }
}
