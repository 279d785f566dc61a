// Stand-in for PAX POSLink's ManageRequest (not served by any registry): a management command (init) for the terminal.
package com.pax.poslink;

import java.util.Arrays;
import java.util.List;

public class ManageRequest {
    static final List<String> TRANS_TYPES = Arrays.asList("INIT");

    public int TransType;

    public int ParseTransType(String name) {
        // Only INIT is known here and any other name gives 0, whereas POSLink accepts many more
        // management commands.
        return TRANS_TYPES.indexOf(name) + 1;
    }
}
