/*
 * Lists the actions a nexo payment response can ask for and maps each one to the four-letter code
 * used on the wire.
 */
package com.calvotro.core.api.nexo;

public enum NexoActionType {
    // Payment Actions
    BUSY,
    CAPTURE_CARD,
    DISPLAY_MESSAGE,
    FORBID_OVERRIDE,
    ID_REQUIRED,
    PIN_LAST_TRY,
    PIN_RETRY,
    PRINT_MESSAGE,
    REFERRAL,
    REQUEST_DATA,
    ACCEPT_CURRENCY_CONVERSION,
    FALL_FORWARD;

    /**
     * The switch returns a fixed code per constant, with BUSY left unchanged. A constant added
     * without its own case falls through to default and yields null.
     */
    public String getNexoValue() {
        switch(this) {
            case BUSY:
                return "BUSY";
            case CAPTURE_CARD:
                return "CPTR";
            case DISPLAY_MESSAGE:
                return "DISP";
            case FORBID_OVERRIDE:
                return "NOVR";
            case ID_REQUIRED:
                return "RQID";
            case PIN_LAST_TRY:
                return "PINL";
            case PIN_RETRY:
                return "PINR";
            case PRINT_MESSAGE:
                return "PRNT";
            case REFERRAL:
                return "RFRL";
            case REQUEST_DATA:
                return "RQDT";
            case ACCEPT_CURRENCY_CONVERSION:
                return "DCCQ";
            case FALL_FORWARD:
                return "FLFW";
            default:
                return null;
        }
    }
}
