package com.telletro.frontpad.transfer.http.response

/**
 * The type number is the wire value, so changing a number changes what is sent and read.
 */
enum class CrossDeviceTypeEnum(val type: Int) {
    PAY_ADJUST(1), //调小费
    PAY_VOID(2), //作废
    PAY_REFUND(3),//退款
    PAY_BATCH(4),//结算
    ENTER_TABLE_OR_ORDER(5),//进入桌台
    CHECK_PAY_DEVICE(6),//查询可支付pos设备
}
