// Stand-in for PAX POSLink's ReportRequest (not served by any registry): a look-up of one transaction in the terminal's local records.
package com.pax.poslink;

import java.util.Arrays;
import java.util.List;

public class ReportRequest {
    static final List<String> TRANS_TYPES = Arrays.asList("LOCALDETAILREPORT");

    public int TransType;
    public int EDCType;
    public int PaymentType;
    public int CardType;
    public String ECRRefNum;

    public int ParseTransType(String name) {
        // Only LOCALDETAILREPORT is known here and any other name gives 0, whereas POSLink accepts
        // further report types.
        return TRANS_TYPES.indexOf(name) + 1;
    }
}
