/*
 * Builds one log record for a payment attempt, holding its amounts, order ids and the
 * card-terminal request and response. A record is started through a companion factory, which gives
 * it a fresh random UUID, then its fields are filled in and upload wraps the whole object for
 * logging.
 */
package com.telletro.frontpad.util.payment1

import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.log.LogScene
import java.util.UUID

data class PayInfoLogDataExt(


    var uuid: String? = "",//本次支付唯一id
    var orderId: String? = "",//订单id
    var orderNo: String? = "",//订单编号
    var customerId: String? = "",//顾客id
    var payableAmount: String? = "",//应付金额
    var actualAmount: String? = "",//实付金额
    var baseAmount: String? = "",//基础金额
    var tipAmount: String? = "",//小费金额
    var platFormType: String? = "",//支付方式
    var orderStatus: String? = "",//订单状态
    var cardResultBean: CardResultBean? = null,//刷卡的响应参数
    var resultMsg: String? = null,//结果消息数据
    var reportEcrRefNum: String? = null,//下发给设置刷卡点的数据
    var note: String? = null,//备注
    var requestContent: String? = null,//发送给设置终端的内容
    var responseContent: String? = null,//获得的返回的设置终端结果载体
    var origTransId: String? = "",//原本流水 id
    var clientOrderId: String? = "",//传的本地生产的orderid
    var extMap: MutableMap<String, String> = mutableMapOf(),//扩展数据存储点
) {

    /**
     * Puts this object itself, not a copy, under "payInfo" in a new map, so later field changes
     * still show through that map.
     */
    fun upload(payStart: LogScene): MutableMap<String, Any> {
        return HashMap<String, Any>().apply {
            put("payInfo", this@PayInfoLogDataExt)
        }
    }

    companion object {

        /**
         * Starts an order-payment record; all other fields keep their defaults of empty string or
         * null.
         */
        fun newOrderPayInfoLogDataExt(orderId: String?): PayInfoLogDataExt {
            return PayInfoLogDataExt(uuid = UUID.randomUUID().toString(), orderId = orderId)
        }

        /**
         * Starts a record tied to an existing transaction id, leaving orderId as an empty string.
         */
        fun newTransPayInfoLogDataExt(transId: String?): PayInfoLogDataExt {
            return PayInfoLogDataExt(uuid = UUID.randomUUID().toString(), origTransId = transId)
        }
    }
}
