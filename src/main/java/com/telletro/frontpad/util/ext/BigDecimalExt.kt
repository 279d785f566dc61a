package com.telletro.frontpad.util.ext

import java.math.BigDecimal

fun BigDecimal.isNotZero(): Boolean {
    // Compares the value, so 0, 0.0, 0.00 and 0.000 all read as zero.
    return signum() != 0
}
