/*
 * Stores fetched upsell settings on the model, where checkUpsellMenuAvailable reads them to decide
 * whether upsell is offered.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.UpsellSettings

internal class UpsellSettingsHandler(
    private val model: OrderModel
) : Function1<UpsellSettings, Unit> {

    override fun invoke(result: UpsellSettings) {
        model.upsellSettingState = result
    }
}
