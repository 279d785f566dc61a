/*
 * Holds string constants whose values are key names for end-of-day options.
 */
package com.calvotro.core.api.eod;

public class EodConstants {

    public static final String NEXO_END_OF_DAY_SPLIT_TOTALS = "endOfDaySplitTotals";
    public static final String NEXO_END_OF_DAY_TOTALS_PER_CURRENCY = "endOfDayTotalsPerCurrency";
    public static final String NEXO_END_OF_DAY_SETUP_FOR_CERT = "endOfDaySetupForCert";
    public static final String NEXO_END_OF_DAY_SKIP_RECONCILIATION_PERIOD = "endOfDaySkipReconciliationPeriod";

    /**
     * These are compile-time constants, so their values are inlined into classes compiled against
     * them.
     */
    public static final String NEXO_EXTERNAL_TERMINAL_ID_PATH = "endOfDayExternalTerminalIdPath";
    public static final String NEXO_EXTERNAL_TERMINAL_ID_VALUE = "endOfDayExternalTerminalIdValue";
}
