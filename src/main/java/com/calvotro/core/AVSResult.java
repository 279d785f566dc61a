/*
 * Maps raw AVS codes from two gateway families onto one set of result constants.
 * getAVSResultByGatewayAndCard picks the decoder by gateway name. IPG codes are three-letter
 * strings decoded without regard to card type, while FDCRC codes are single letters whose meaning
 * depends on the card network. The two decoders produce mostly different constants: NOT_CHECKED
 * and the four NOT_CHECKED variants come only from IPG, while SERVICE_FAILURE, SERVICE_UNAVAILABLE
 * and ZIP_CODE_MATCH_ADDRESS_NOT_MATCH come only from FDCRC. A null result means the input could
 * not be mapped at all.
 */
package com.calvotro.core;

import com.calvotro.sdk.gosdk.model.CardType;

public enum AVSResult {

    SUCCESS,
    ZIP_CODE_MATCH,
    ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED,
    ADDRESS_MATCH,
    ADDRESS_MATCH_ZIP_NOT_CHECKED,
    NEITHER_MATCH,
    SERVICE_FAILURE,
    SERVICE_UNAVAILABLE,
    NOT_CHECKED,
    ZIP_CODE_NOT_MATCHED_ADDRESS_NOT_CHECKED,
    ADDRESS_NOT_MATCHED_ZIP_CODE_NOT_CHECKED,
    ZIP_CODE_MATCH_ADDRESS_NOT_MATCH,
    ;

    /**
     * fromIpgString compares these with equals, so case and length must match exactly; for example
     * "yyy" or "YYY " maps to null.
     */
    private static final String XXU = "XXU"; // AVS not checked
    private static final String XPX = "XPX"; // AVS not checked, Other
    private static final String PPX = "PPX"; // Not Processed, Other
    private static final String YYY = "YYY"; // Address: Match & 5 Digit Zip: Match
    private static final String YNA = "YNA"; // Address: Match & 5 Digit Zip: not matched
    private static final String NYZ = "NYZ"; // Address: not Matched & 5 Digit Zip: matched
    private static final String NNN = "NNN"; // Address: not Matched & 5 Digit Zip: not matched
    private static final String YPX = "YPX"; // Address: Match & 5 Digit Zip: not checked
    private static final String PYX = "PYX"; // Address: not checked & 5 Digit Zip: matched
    private static final String NPX = "NPX"; // Address: not matched & 5 Digit Zip: not checked
    private static final String PNX = "PNX"; // Address: not checked & 5 Digit Zip: not matched

    /**
     *
     * @param gateway - IPG or a gateway name containing FDCRC
     * @param cardType - card type name, used for FDCRC codes
     * @param strVal - string to determine AVS response status, like CVVResult
     */
    public static AVSResult getAVSResultByGatewayAndCard(String gateway, String cardType, String strVal) {
        // Stays null when the gateway is neither IPG nor contains FDCRC. The IPG test ignores case
        // but the FDCRC test does not, so "fdcrc" also yields null.
        AVSResult avsResult = null;

        if ("IPG".equalsIgnoreCase(gateway)) {
            avsResult = fromIpgString(strVal);
        } else if (gateway.contains("FDCRC")) {
            avsResult = fromFdcrcValueAndCard(strVal, cardType);
        }

        return avsResult;
    }

    /**
     * Null, empty and unrecognised codes all return null rather than NOT_CHECKED; only XXU, PPX
     * and XPX count as not checked.
     */
    public static AVSResult fromIpgString(String ipgCode) {
        if (ipgCode==null || ipgCode.isEmpty()) {
            return null;
        } else if (ipgCode.equals(XXU) || ipgCode.equals(PPX) || ipgCode.equals(XPX)) {
            return NOT_CHECKED;
        } else if (ipgCode.equals(YYY)) {
            return SUCCESS;
        } else if (ipgCode.equals(YNA)) {
            return ADDRESS_MATCH;
        } else if (ipgCode.equals(NYZ)) {
            return ZIP_CODE_MATCH;
        } else if (ipgCode.equals(NNN)) {
            return NEITHER_MATCH;
        } else if (ipgCode.equals(YPX)) {
            return ADDRESS_MATCH_ZIP_NOT_CHECKED;
        } else if (ipgCode.equals(PYX)) {
            return ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED;
        } else if (ipgCode.equals(NPX)) {
            return ADDRESS_NOT_MATCHED_ZIP_CODE_NOT_CHECKED;
        } else if (ipgCode.equals(PNX)) {
            return ZIP_CODE_NOT_MATCHED_ADDRESS_NOT_CHECKED;
        } else {
            return null;
        }
    }

    /**
     * Maps an FDCRC AVS code to a result, depending on the card type.
     */
    public static AVSResult fromFdcrcValueAndCard(String avsCode, String cardType) {
        // Null inputs give null, but any other unrecognised code or card type gives
        // SERVICE_UNAVAILABLE, so callers see null here only for missing data.
        if  (cardType==null || avsCode==null) { return null; }
        // cardType must equal the CardType constant's name exactly, so "visa" falls through to the
        // final else and returns SERVICE_UNAVAILABLE. The same letter differs by network: "Y" is
        // SUCCESS for Visa, MC and Amex but ADDRESS_MATCH for the Discover group, while "A" is
        // ADDRESS_MATCH for the first three and SUCCESS for the Discover group.
        if (CardType.VISA.name().equals(cardType)) {
            if (avsCode.equals("A") || avsCode.equals("B")) {
                return ADDRESS_MATCH;
            } else if (avsCode.equals("N") || avsCode.equals("C")) {
                return NEITHER_MATCH;
            } else if (avsCode.equals("P") || avsCode.equals("Z") || avsCode.equals("W")) {
                return ZIP_CODE_MATCH_ADDRESS_NOT_MATCH;
            } else if (avsCode.equals("Y")) {
                return SUCCESS;
            }else if (avsCode.equals("R")) {
                return SERVICE_FAILURE;
            } else if (avsCode.equals("S") || avsCode.equals("U") || avsCode.equals("D") || avsCode.equals("F") || avsCode.equals("G") || avsCode.equals("I") || avsCode.equals("M")
                    /* consider this as unavailable anyways */) {
                // The listed codes and the else below return the same value, so an unlisted Visa
                // code such as "Q" also becomes SERVICE_UNAVAILABLE.
                return SERVICE_UNAVAILABLE;
            } else {
                return SERVICE_UNAVAILABLE;
            }
        } else if (CardType.MC.name().equals(cardType)) {
            if (avsCode.equals("A")) {
                return ADDRESS_MATCH;
            } else if (avsCode.equals("E")) {
                return SERVICE_FAILURE;
            } else if (avsCode.equals("N") || avsCode.equals("R")) {
                return NEITHER_MATCH;
            } else if (avsCode.equals("W") || avsCode.equals("Z")) {
                return ZIP_CODE_MATCH_ADDRESS_NOT_MATCH;
            } else if (avsCode.equals("X") || avsCode.equals("Y")) {
                return SUCCESS;
            } else if (avsCode.equals("S") || avsCode.equals("U") || avsCode.equals("B") || avsCode.equals("C") || avsCode.equals("D") || avsCode.equals("F")
                    || avsCode.equals("G") || avsCode.equals("I") || avsCode.equals("M") || avsCode.equals("P")
                    /* consider this as unavailable anyways */) {
                return SERVICE_UNAVAILABLE;
            } else {
                return SERVICE_UNAVAILABLE;
            }
        } else if (CardType.AMEX.name().equals(cardType)) {
            // Amex maps "Z", "L" and "D" to ZIP_CODE_MATCH, whereas Visa and MC map "Z" to
            // ZIP_CODE_MATCH_ADDRESS_NOT_MATCH.
            if (avsCode.equals("A") || avsCode.equals("O") || avsCode.equals("F")) {
                return ADDRESS_MATCH;
            } else if (avsCode.equals("N") || avsCode.equals("W")) {
                return NEITHER_MATCH;
            } else if (avsCode.equals("R")) {
                return SERVICE_FAILURE;
            } else if (avsCode.equals("Y") || avsCode.equals("M") || avsCode.equals("E")) {
                return SUCCESS;
            } else if (avsCode.equals("Z") || avsCode.equals("L") || avsCode.equals("D")) {
                return ZIP_CODE_MATCH;
            } else if (avsCode.equals("K") || avsCode.equals("S") || avsCode.equals("U")
                    /* consider this as unavailable anyways */) {
                return SERVICE_UNAVAILABLE;
            } else {
                return SERVICE_UNAVAILABLE;
            }
        } else if (CardType.DISCOVER.name().equals(cardType) || CardType.DINERS_CLUB.name().equals(cardType) || CardType.JCB.name().equals(cardType) || CardType.CHINA_UNION_PAY.name().equals(cardType)) {
            // Discover, Diners Club, JCB and China UnionPay share this table. Here "R" is
            // SERVICE_FAILURE, as it is for Visa and Amex, whereas MC treats "R" as NEITHER_MATCH.
            if (avsCode.equals("A")) {
                return SUCCESS;
            } else if (avsCode.equals("N")) {
                return NEITHER_MATCH;
            } else if (avsCode.equals("R")) {
                return SERVICE_FAILURE;
            } else if (avsCode.equals("W") || avsCode.equals("X") || avsCode.equals("Z")) {
                return ZIP_CODE_MATCH;
            } else if (avsCode.equals("Y")) {
                return ADDRESS_MATCH;
            } else if (avsCode.equals("T") || avsCode.equals("U") || avsCode.equals("S") || avsCode.equals("G")
                    /* consider this as unavailable anyways */) {
                return SERVICE_UNAVAILABLE;
            } else {
                return SERVICE_UNAVAILABLE;
            }

            /* consider this as unavailable anyways */
        } else if (CardType.MAESTRO.name().equals(cardType) || CardType.SOLO.name().equals(cardType) || CardType.LASER.name().equals(cardType) ||
                CardType.CHINA_UNION_PAY.name().equals(cardType) || CardType.CARTE_BLANCHE.name().equals(cardType) || CardType.GIFT_CARD.name().equals(cardType)) {
            // These card types get no per-code mapping, so every code returns SERVICE_UNAVAILABLE.
            return SERVICE_UNAVAILABLE;
        } else {
            return SERVICE_UNAVAILABLE;
        }
    }

}
