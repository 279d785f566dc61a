package com.calvotro.core;

public enum CVVResult {



    SUCCESS,
    FAILURE,
    NOT_PROCESSED,
    /**
         CVV Not Present. CVV value wasn't provided on the payment
         request message.
     */
    NOT_PRESENT;

    /**
     * Returns CVVResult value by code received from the given gateway
     */
    public static CVVResult getCVVResultByGatewayApi(String code, String gateway) {

        CVVResult cvvResult = null;

        // Only IPG and BLACKHOLE are matched case-insensitively. The FDCRC test throws on a null
        // gateway, and any other gateway gives null.
        if ("IPG".equalsIgnoreCase(gateway)) {
            cvvResult = fromIpgCode(code);
        } else if ("BLACKHOLE".equalsIgnoreCase(gateway)) {
            cvvResult = fromBlackholeCode(code);
        } else if (gateway.contains("FDCRC")) {
            cvvResult =  fromFdcrcCode(code);
        }

        return cvvResult;
    }

    /**
     * Returns CVVResult value by IPG code received from IPG gateway
     */
    public static CVVResult fromIpgCode(String codeStr) {
        // Unlike the other codes, "M" is matched case-sensitively, so "m" gives null.
        if ("M".equals(codeStr)) {
            return SUCCESS;
        } else if ("N".equalsIgnoreCase(codeStr)) {
            return FAILURE;
        } else if ("S".equalsIgnoreCase(codeStr)) {
            return NOT_PRESENT;
        } else if ("P".equalsIgnoreCase(codeStr) || "X".equalsIgnoreCase(codeStr) || "U".equalsIgnoreCase(codeStr)) {
            return NOT_PROCESSED;
        }
        return null;
    }


    /**
     * Returns CVVResult value by FDCRC code received from the gateway
     */
    public static CVVResult fromFdcrcCode(String codeAsString) {
        if ("Match".equalsIgnoreCase(codeAsString))  {
            return SUCCESS;

        } else if ("NoMtch".equalsIgnoreCase(codeAsString)) {
            return FAILURE;

        } else if ("NotPrc".equalsIgnoreCase(codeAsString)) {
            return NOT_PROCESSED;

        } else if ("NotPrv".equalsIgnoreCase(codeAsString)) {
            return NOT_PRESENT;

        } else if ("NotPrt".equalsIgnoreCase(codeAsString)) {
            return NOT_PROCESSED;

        } else if ("Unknwn".equalsIgnoreCase(codeAsString)) {
            return NOT_PROCESSED;
        }
        return null;
    }

    /**
     * Returns CVVResult value by code received from Blackhole gateway
     */
    static public CVVResult fromBlackholeCode(String codeAsString) {
        CVVResult result = null;
        try {
            // This needs the exact constant name, such as "SUCCESS". Any other name or null is
            // caught and gives null.
            result =  CVVResult.valueOf(codeAsString);
        } catch (Exception e) {
            // no constant with that name, or null
        }
        return result;
    }
}
