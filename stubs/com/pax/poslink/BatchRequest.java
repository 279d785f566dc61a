// Stand-in for PAX POSLink's BatchRequest (not served by any registry): a batch close asked of the terminal.
package com.pax.poslink;

import java.util.Arrays;
import java.util.List;

public class BatchRequest {
    static final List<String> TRANS_TYPES = Arrays.asList("BATCHCLOSE");

    public int TransType;
    public String ECRRefNum;

    public int ParseTransType(String name) {
        // Only BATCHCLOSE is known here and any other name gives 0, whereas POSLink accepts
        // further batch types.
        return TRANS_TYPES.indexOf(name) + 1;
    }
}
