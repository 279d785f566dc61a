/*
 * Lists known EMV application identifiers, each holding its AID as bytes decoded from hex, a debit
 * flag, a common-debit flag and an optional card type. Lookups walk the constants in declaration
 * order and return the first one whose AID is a prefix of the input, so order decides which entry
 * wins when AIDs overlap. A hex string goes through fromString, which checks it before handing
 * decoded bytes to valueOf.
 */
package com.calvotro.core.api.terminal;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.external.tlv.emv.Type;

import java.util.Arrays;

public enum ApplicationIdentifier {
        VISA_CREDIT_OR_DEBIT ("A0000000031010", false, false, CardType.VISA),
        VISA_ELECTRON ("A0000000032010", false, false, CardType.VISA),
        VISA_V_PAY ("A0000000032020", true, false, CardType.VISA),
        VISA_PLUS ("A0000000038010", false, false, CardType.VISA),
        VISA_COMMON_DEBIT_AID ("A0000000980840", true, true, CardType.VISA),
        VISA_INTERLINK_DEBIT ("A0000000033010", true, false, CardType.VISA),
        MASTERCARD_CREDIT_OR_DEBIT ("A0000000041010", false, false, CardType.MC),
        MASTERCARD_MAESTRO ("A0000000043060", true, false, CardType.MAESTRO),
        MASTERCARD_CIRRUS ("A0000000046000", false, false, CardType.MC),
        MASTERCARD_MAESTRO_COMMON_DEBIT_AID ("A0000000042203", true, true, CardType.MC),
        MASTERCARD_MAESTRO_UK_SWITCH ("A0000000050001", false, false, CardType.MC),
        AMERICAN_EXPRESS ("A00000002501"),
        LINK_UK_ATM ("A0000000291010"),
        CB_FRANCE_CREDIT_OR_DEBIT ("A0000000421010"),
        CB_FRANCE_CD_DEBIT_ONLY ("A0000000422010"),
        JCB ("A0000000651010"),
        DANKORT_DENMARK ("A0000001211010"),
        CO_GE_BAN_ITALY ("A0000001410001"),
        DINERS_CLUB_DISCOVER ("A0000001523010"),
        DISCOVER_COMMON_DEBIT_AID ("A0000001524010", true, true),
        BANRISUL_BRAZIL ("A0000001544442"),
        GOOD_CARD_BRAZIL ("A0000005081214"),
        SPAN2_SAUDI_ARABIA ("A00000022820101010"),
        INTERAC_CANADA ("A0000002771010", true, false, CardType.INTERAC),
        DISCOVER ("A0000003241010"),
        UNION_PAY_DEBIT ("A000000333010101", true, false, CardType.CHINA_UNION_PAY),
        UNION_PAY_CREDIT ("A000000333010102", CardType.CHINA_UNION_PAY),
        UNION_PAY_QUASI_CREDIT ("A000000333010103", CardType.CHINA_UNION_PAY),
        UNION_PAY_ELECTRONIC_CASH ("A000000333010106", CardType.CHINA_UNION_PAY),
        UNION_PAY_COMMON_DEBIT ("A000000333010108", true, true, CardType.CHINA_UNION_PAY),
        ZKA_GERMANY_GIROCARD ("A0000003591010028001"),
        EMV5_ZKA_GERMANY_GIROCARD ("D27600002547410100"),
        EAPS_BANCOMAT_ITALY ("A00000035910100380"),
        /**
         * This AID is a prefix of the ZKA girocard and Bancomat AIDs above, so those longer entries
         * must stay earlier or they would never be matched.
         */
        EAPS_ZKA_GERMANY_GIROCARD ("A0000003591010"),
        VERVE_NIGERIA ("A0000003710001"),
        THE_EXCHANGE_NETWORK_ATM_NETWORK ("A0000004391010"),
        RUPAY_INDIA ("A0000005241010"),
        PRO100_RUSSIA ( "A0000004320001");

    /**
     * Entries built with this constructor or the one below that omits the card type get a null
     * card type, so getCardType can return null, as for JCB.
     */
    ApplicationIdentifier(String aid) {
        this(aid, false, false, null);
    }

    ApplicationIdentifier(String aid, CardType cardType) {
        this(aid, false, false, cardType);
    }

    ApplicationIdentifier(String aid, boolean isDebit, boolean isCommon) {
        this(aid, isDebit, isCommon, null);
    }
    ApplicationIdentifier(String aid, boolean isDebit, boolean isCommon, CardType cardType) {
        // The hex text is decoded once per constant, and all comparisons work on these bytes.
        this.aid = Type.hexStringToByteArray(aid);
        this.isDebit = isDebit;
        this.isCommon = isCommon;
        this.cardType = cardType;
    }

    public CardType getCardType() {
        return this.cardType;
    }

    private byte[] aid;
    private boolean isDebit;
    private boolean isCommon;
    private CardType cardType;


    /**
     * Returns value exactly as given, so "A0000000031010" comes back unchanged whatever fromString
     * finds.
     */
    public static String getReceiptString(String value) {
        fromString(value);
        return value;
    }

    public static ApplicationIdentifier fromString(String value) {
        // The null or odd-length case returns null before any decoding, so "A00" (length 3) gives
        // null.
        if(value == null || value.length() % 2 != 0)
            return null;
        byte[] bytes = Type.hexStringToByteArray(value);
        return ApplicationIdentifier.valueOf(bytes);
    }

    // Matches the first identifier whose AID is a prefix of the given bytes
    public static ApplicationIdentifier valueOf(byte[] aid) {
        for(ApplicationIdentifier ai : ApplicationIdentifier.values()) {
            // A stored AID longer than the input cannot be its prefix, so this check also keeps
            // copyOfRange from padding the copy with zeros.
            if(aid.length < ai.aid.length)
                continue;
            // Only the leading bytes are compared, so an input of A0000000031010 followed by 1001
            // still matches VISA_CREDIT_OR_DEBIT. The aid argument must not be null, because
            // aid.length would throw.
            byte[] candidateAid = Arrays.copyOfRange(aid, 0, ai.aid.length);
            if(!Arrays.equals(candidateAid, ai.aid))
                continue;
            return ai;
        }
        // Returned when no constant's AID is a prefix of the input.
        return null;
    }

    public String getHexValue() {
        return Type.bytesToHexString(aid);
    }
    /**
     * Returns the stored array itself, not a copy, so callers must not modify it.
     */
    public byte[] getByteValue() { return aid; }
    public boolean isDebit() {
        return isDebit;
    }
    public boolean isCommon() {
        return isCommon;
    }
}
