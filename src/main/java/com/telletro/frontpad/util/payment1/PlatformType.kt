/*
 * Payment platform kinds, each carrying a fixed integer code in value.
 */
package com.telletro.frontpad.util.payment1

enum class PlatformType(val value:Int) {
    UNKNOWN(0),
    PAX(1),
    CLOVER(2),
    CODE_PAY(3),
    IDTECH(4)
}
