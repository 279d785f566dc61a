/*
 * Picks the regional payment-rules class for a terminal from its transaction operation mode
 * parameter. The static method reads that one long parameter and maps it through the OP_MODE
 * constants to a concrete rules class. It falls back to the US rules when parameters are absent,
 * the mode is unset, or the value matches no constant.
 */
package com.calvotro.core.regionalization;

import com.calvotro.core.api.terminal.fd40.TerminalParams;

public class RegionalRulesFactory {
    private RegionalRulesFactory() {    }

    /**
     * Compared against the int form of the TRANSACTION_OPERATION_MODE parameter; 0 and any
     * unmatched value both yield US rules.
     */
    public static final int OP_MODE_DEFAULT = 0;
    public static final int OP_MODE_GERMAN = 1;
    public static final int OP_MODE_CANADA = 2;
    public static final int OP_MODE_ARGENTINA = 3;
    public static final int OP_MODE_NEXO = 4;
    public static final int OP_MODE_UK_IE = 5;
    public static final int OP_MODE_NL = 6; // NL - Netherlands
    public static final int OP_MODE_IN = 7; // India

    public static RegionalPaymentRules newRegionalPaymentRules(TerminalParams initialParams) {
        if (initialParams == null) {
            // A blank parameter set is built so the US rules still receive a non-null
            // TerminalParams.
            initialParams = new TerminalParams();
            return new UsRegionalPaymentRules(initialParams); // default if no parameters
        }

        Long transactionOperationMode = initialParams.getLongParam(TerminalParams.Param.TRANSACTION_OPERATION_MODE);
        if (transactionOperationMode == null) {
            return new UsRegionalPaymentRules(initialParams); // default if null
        }

        // intValue keeps only the low 32 bits, so a stored value of 4294967297 becomes 1 and
        // selects the German rules.
        switch (transactionOperationMode.intValue()) {
            case OP_MODE_DEFAULT:   return new UsRegionalPaymentRules(initialParams);
            case OP_MODE_GERMAN:    return new GermanRegionalPaymentRules(initialParams);
            case OP_MODE_CANADA:    return new CanadaRegionalPaymentRules(initialParams);
            case OP_MODE_ARGENTINA: return new ArgentinaRegionalPaymentRules(initialParams);
            case OP_MODE_NEXO:      return new NexoRegionalPaymentRules(initialParams);
            case OP_MODE_UK_IE:     return new UkIeRegionalPaymentRules(initialParams);
            case OP_MODE_NL:        return new NetherlandsRegionalPaymentRules(initialParams);
            case OP_MODE_IN:        return new IndiaRegionalPaymentRules(initialParams);
            default:                return new UsRegionalPaymentRules(initialParams);
        }
    }
}
