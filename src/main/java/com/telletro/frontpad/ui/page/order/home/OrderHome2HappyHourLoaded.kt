/*
 * Reacts to a finished happy-hour settings load by calling getHappyHourAvailableList on the order
 * model.
 */
package com.telletro.frontpad.ui.page.order.home

import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.telletro.frontpad.control.viewmodel.OrderModel

internal class OrderHome2HappyHourLoaded(
    private val orderModel: OrderModel
) : (Throwable?, List<HappyHourSettingEntity>?) -> Unit {
    override fun invoke(err: Throwable?, list: List<HappyHourSettingEntity>?) {
        // Runs the same way on error or success, and neither err nor list is read.
        orderModel.getHappyHourAvailableList()
    }
}
