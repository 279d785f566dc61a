package com.telletro.frontpad.transfer.http.request

/**
 * 订单打印命令信息请求参数类
 *
 * @property manualPrint 是否手动打印
 * @property merchantId 商家ID
 * @property orderId 订单ID
 * @property schemeIds 打印方案ID列表
 */
data class ReqOrderTicketPrintCommandInfo(
    val manualPrint: Boolean = true,
    val merchantId: String,
    val orderId: String,
    val schemeIds: List<String>
)
