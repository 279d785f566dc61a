/*
 * Names four fast actions; the declaration order sets each constant's ordinal.
 */
package com.calvotro.core;

public enum Tables2FastActionItemName {
    PRINT_INDIVIDUAL_BILLS,
    PRINT_ENTIRE_BILL,
    MOVE_ORDER,
    ADD_OR_EDIT_DISCOUNTS
}
