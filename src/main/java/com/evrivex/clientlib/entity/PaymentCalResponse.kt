package com.evrivex.clientlib.entity

/**
 * Amounts are decimal strings; goodsTaxs and serviceFeeList default to empty rather than "0".
 */
data class PaymentCalResponse(
    // 卡支付总价，不包含小费
    var cardPrice: String = "0",
    // 小费金额
    var tipPrice: String = "0",
    // 订单包含商品的总消费税+服务费
    var goodsTaxs: String = "",
    // 订单总价
    var totalPrice: String = "0",
    // 订单总消费税
    var taxPrice: String = "0",
    // 订单总金额
    var price: String = "0",
    // 服务费列表 可能为空
    var serviceFeeList: String = ""
)
