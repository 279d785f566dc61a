/*
 * Asks the content server for the order currently held on a table and publishes it into the
 * model's exit-order state, with each submitted line paired to its local goods data. The
 * callback-based send is bridged into the coroutine through suspendCoroutine and resumed by
 * RetrySendOrderNetCallback. A failed send or an unsuccessful response is thrown from the
 * suspension point, so _exitOrder is left unchanged in that case.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.data.entity.ExitOrderInfo
import com.telletro.frontpad.data.entity.OrderGoodsBeanCompact
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.util.DeviceUtils
import kotlinx.coroutines.flow.update
import kotlin.coroutines.suspendCoroutine

internal suspend fun OrderConfirmModel.queryExitOrder(
    table: DinnerTableEntity
) {
    val params = mapOf("id" to table.tableId)
    val mutableParams = HashMap<String, String>().apply {
        putAll(params)
    }
    mutableParams["app_id"] = "YOUR_APP_ID"
    mutableParams["msn"] = DeviceUtils.getSN()
    mutableParams["keep_time"] = "1"
    // Suspends until the callback resumes; only a successful response with no data reaches the
    // null branch below.
    val result = suspendCoroutine<OrderInfoBean?> { coroutine ->
        SendToContentServer.sendData(
            "order/query/tableId",
            mutableParams,
            RetrySendOrderNetCallback(coroutine, "order/query/tableId")
        )
    }
    if (result == null){
        _exitOrder.update { null }
    } else {
        val list: MutableList<OrderInfoBean.OrderGoodsBean> = ArrayList()
        // Only lines passing isSubmittedOrderGoods are kept; for example, three lines with one
        // unsubmitted yield a two-item list.
        for (orderGoodsBean in result.list) {
            if (isSubmittedOrderGoods(orderGoodsBean)) {
                list.add(orderGoodsBean)
            }
        }
        val compactList: MutableList<OrderGoodsBeanCompact> = ArrayList()
        for (goodsBean in list) {
            // A null lookup still adds an entry, so compactList stays the same length as the
            // filtered list.
            val goodsEntity: GoodsEntity? = orderModel.findGoodsEntity(goodsBean.goodsId)
            compactList.add(OrderGoodsBeanCompact(goodsBean, goodsEntity))
        }
        _exitOrder.update {
            ExitOrderInfo(result, compactList)
        }
    }
}
