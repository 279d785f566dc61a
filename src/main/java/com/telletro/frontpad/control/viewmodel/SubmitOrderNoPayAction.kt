/*
 * Places an order for a table with no payment step. invoke checks the table status and the cart
 * limit, then queries the table's current server order and compares it with the confirm info. If
 * that order has changed, it releases the table lock and reports SUBMIT_CHANGE instead of
 * submitting. Otherwise it builds the order from the confirm info, sets fixed status and payment
 * fields, the customer count and the table list, and serializes the order into a request map. It
 * then calls onSuccess and sends order/create, and SubmitOrderNoPayCallback handles the reply.
 */
package com.telletro.frontpad.control.viewmodel

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.R
import com.telletro.frontpad.control.api.NettyApiService
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.ui.state.SubmitState
import com.telletro.frontpad.util.DeviceUtils
import com.telletro.frontpad.util.log.LogReportManger
import java.util.UUID
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * 无支付流程，直接下单
 */
class SubmitOrderNoPayAction(
    private val tableEntity: DinnerTableEntity,
    private val model: OrderConfirmModel,
    private val onSuccess: () -> Unit,
    private val context: Context
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A false status means the table is locked, so the method stops before any order query or
        // create request is made.
        val result: Boolean = NettyApiService.checkTableStatus(tableEntity.tableId)
        // 桌台状态不允许再开桌
        if (!result) {
            postToastEvent(R.string.toast_table_lock)
            return
        }
        // 购物车限制金额
        if (model.orderModel.checkCartTotalLimit(CheckCartTotalLimitParams())) {
            return
        }
        // 查询订单是否更改
        val checkData: OrderInfoBean? =
            try {
                TransferHelper.sendData<OrderInfoBean>("order/query/tableId", mapOf("id" to tableEntity.tableId))
            } catch (e: Exception) {
                Log.e("OrderConfirmViewModel", "submitOrderNoPay: LABEL_QUERY_TABLE_ORDER", e)
                null
            }
        if (model.orderConfirmInfo.value.checkOrderChanged(checkData)) {
            // 释放桌台锁
            NettyApiService.releaseTableLock()
            // onSuccess runs before submitState is set to SUBMIT_CHANGE, so the caller is told to
            // proceed even though nothing was submitted.
            onSuccess()
            model.submitState.update { SubmitState.SUBMIT_CHANGE }
            postToastEvent(R.string.order_change)
            return
        }

        val order = model.orderConfirmInfo.value.makeOrder(
            checkData,
            false,
            false,
            model.customerInfo
        )

        val table = tableEntity
        val selectTable =
            model.settingModel.selectTable.value

        // A positive count on the selected table is used as is, unclamped; otherwise the confirm
        // count is clamped to 1..999. For example, a table count of 0 with a confirm count of 0
        // gives 1, and a confirm count of 1200 gives 999.
        val customerNumber = if (selectTable != null) {
            val customerNumberValue = selectTable.tableCustomerNumber
            customerNumberValue.takeIf { it > 0 }
                ?: model.orderConfirmInfo.value.customerNumber
                    .coerceIn(1, 999)
        } else {
            model.orderConfirmInfo.value.customerNumber
                .coerceIn(1, 999)
        }

        order.userId = model.userInfo?.accountId
        order.username = model.userInfo?.userName

        order.status = 4
        order.paymentStatus = 1
        order.payMethod = 0
        order.payMethodTitle = ""
        order.type = 2
        order.customerNumber = customerNumber
        // With a server order, its table list is reused: the first table gets the computed count
        // and gives cardNum. Without one, tableEntity itself is changed and sent as the only
        // table.
        if (checkData != null) {
            order.tableEntityList = checkData.tableEntityList
            if (!checkData.tableEntityList.isNullOrEmpty()) {
                // 设置正确的 customerNumber
                order.tableEntityList[0].tableCustomerNumber = customerNumber
                order.cardNum = checkData.tableEntityList[0].name
            }
        } else {
            // table refers to the same object as tableEntity, so the caller's entity also keeps
            // status 3 and the new count.
            table.status = 3
            table.tableCustomerNumber = customerNumber
            order.tableEntityList = listOf(table)
            order.cardNum = table.name
        }

        // Set lastPadSendTime if limit is enabled
        if (model.orderModel.checkCartLimitEnabled()) {
            order.ext.lastPadSendTime = System.currentTimeMillis()
        }

        val requestMap = HashMap<String, String>()
        requestMap["data"] = GsonUtil.jsonToString(order)
        requestMap["app_id"] = "YOUR_APP_ID"
        // "0" is sent when the order has no orderId, and "2" when makeOrder produced one.
        requestMap["type"] = if (TextUtils.isEmpty(order.orderId)) {
            "0"
        } else {
            "2"
        }
        // With no stored print device, an empty serial number is sent.
        requestMap["sn"] = SPTools.getPrintDevice(context)?.serialNumber ?: ""
        // The same msgId goes to the start log and to the callback, so both log entries for this
        // submission can be matched.
        val msgId = UUID.randomUUID().toString()
        LogReportManger.uploadOrderInfoLog(order, "SendToServer start", msgId, hashMapOf("msn" to DeviceUtils.getSN()))
        // onSuccess runs before the create request, so the caller proceeds without waiting; the
        // outcome is handled by SubmitOrderNoPayCallback.
        onSuccess()
        // 下单
        SendToContentServer.sendData(
            "order/create", requestMap,
            SubmitOrderNoPayCallback(
                model,
                order,
                msgId,
                context
            )
        )
    }
}
