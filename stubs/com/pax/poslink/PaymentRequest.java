// Stand-in for PAX POSLink's PaymentRequest (not served by any registry): a card payment asked of the terminal.
package com.pax.poslink;

import java.util.Arrays;
import java.util.List;

public class PaymentRequest {
    static final List<String> TENDER_TYPES = Arrays.asList("CREDIT");
    static final List<String> TRANS_TYPES = Arrays.asList("SALE", "RETURN", "VOID", "ADJUST");

    public int TenderType;
    public int TransType;
    public String Amount;
    public String TipAmt;
    public String ECRRefNum;
    public String OrigECRRefNum;
    public String ExtData;

    /**
     * Only CREDIT and these four transaction names are known here, and any other name gives 0,
     * whereas POSLink accepts more tender and transaction types.
     */
    public int ParseTenderType(String name) {
        return TENDER_TYPES.indexOf(name) + 1;
    }

    public int ParseTransType(String name) {
        return TRANS_TYPES.indexOf(name) + 1;
    }
}
