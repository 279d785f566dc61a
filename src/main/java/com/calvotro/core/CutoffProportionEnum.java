/*
 * Declares two constants, ABSOLUTE and RELATIVE, with no behaviour attached.
 */
package com.calvotro.core;

public enum CutoffProportionEnum  {
    ABSOLUTE, RELATIVE
}
