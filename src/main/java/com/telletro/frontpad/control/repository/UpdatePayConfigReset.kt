package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.PaymentSettingsBean

/**
 * Resets the stored pay config to an empty PaymentSettingsBean rather than null.
 */
internal object UpdatePayConfigReset : () -> Unit {
    override fun invoke() {
        MainRepository._payConfig.value = PaymentSettingsBean()
    }
}
