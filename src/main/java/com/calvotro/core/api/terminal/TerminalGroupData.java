/*
 * Mutable holder of six terminal and POS string fields, all public and null until set.
 */
package com.calvotro.core.api.terminal;

public class TerminalGroupData {
    public String terminalCategoryCode;
    public String terminalEntryCapability;
    public String transactionInitiation;
    public String posEntryModeCapability;
    public String posEntryMode;
    public String posConditionCode;

}
