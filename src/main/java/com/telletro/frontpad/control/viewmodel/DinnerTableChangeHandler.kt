/*
 * Runs model.queryExitOrder() for each dinner table it receives, without reading the table value
 * itself.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.DinnerTableEntity

class DinnerTableChangeHandler(val model: OrderConfirmModel): suspend (DinnerTableEntity) -> Unit {
    override suspend fun invoke(it: DinnerTableEntity) {
        // 餐桌变化时查询已有订单
        model.queryExitOrder()
    }
}
