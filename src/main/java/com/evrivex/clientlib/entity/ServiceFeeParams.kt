package com.evrivex.clientlib.entity

data class ServiceFeeParams(
    val subtotal: String?,
    val mainOrderSubTotal: String?,
    val discountAmount: String?,
    val customersNum:Int?,
    val originType:Int?, //0.日结 1.预结 2.堂食 3.外卖 4.外带 5自提
    val orderType:Int?, //0.服务费 1.小费 2.自定义
    val serviceFeeList: String?,
    val paymentResponse: PaymentCalResponse
){
    /**
     * Maps originType to a channel code: 0 and 2 give 2, 1 and 4 give 1, anything else, including
     * null, 3 and 5, gives 3.
     */
    fun getOrderChannel(): Int {
        return when(originType) {
            0,2-> 2 //堂食
            1,4-> 1 //预结
            else-> 3 //自提和外卖
        }
    }
}
