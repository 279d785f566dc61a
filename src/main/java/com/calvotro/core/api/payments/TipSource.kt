/*
 * Enumerates four tip sources, each paired with a constant string key.
 */
package com.calvotro.core.api.payments

enum class TipSource(val key: String) {
    TIP_ON_DEVICE("on_device"),
    TIP_ON_PAPER("on_paper"),
    TIP_ON_HANDSET("on_handset"),
    SCAN_TO_PAY("s2p")
}
