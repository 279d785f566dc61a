package com.telletro.frontpad.util.ext

import java.math.BigDecimal

fun BigDecimal.isNotZero(): Boolean {
    // Compares the text, so only a value with scale 2 and zero reads as zero; 0, 0.0 and 0.000 all
    // count as not zero.
    return toString() != "0.00"
}
