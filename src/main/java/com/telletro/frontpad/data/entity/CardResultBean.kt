/*
 * Holds the outcome of one card operation, keeping every amount as a decimal string that is parsed
 * with BigDecimal when needed. isPayComplete compares the requested and approved amounts
 * numerically. The companion builds sample results in two steps. testData fills card fields at
 * random and turns cent amounts into base and tip. testAppRovdData then reads those two values to
 * derive the requested, approved and due amounts, and it rewrites baseAmount.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.util.MathUtils
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.PriceStringFormat
import java.math.BigDecimal
import java.util.UUID

/**
 * Amount fields default to "0", so a fresh instance, or one straight from testData, reports
 * isPayComplete as true.
 */
data class CardResultBean(
    var type: CardOperationTypeEnum? = null,/*操作的类型*/
    var paymentPlatformType: Int = 0,   /*支付平台类型*/
    var transId: String? = "",/*返回入库的消息的id*/
    var authCode: String? = "",
    var cardType: String? = "",
    var cardLastNum: String? = "",
    var cardFirstNum: String? = "",
    var cardMethod: String? = "",
    var mId: String? = "",
    var aId: String? = "",
    var cardDeviceSN: String? = "",/*设备唯一标识*/
    var batchNum: String? = "",/*批次号*/
    var paymentDeviceIp: String? = "",/*设备ip地址*/
    var transStatus: String? = "",/*操作状态*/
    var baseAmount: String? = "0",/*基础金额*/
    var tipAmount: String? = "0",/*小费的金额*/
    var requestedAmount: String? = "0",/*总请求的金额*/
    var approvedAmount: String? = "0",/*交易成功的金额*/
    var amountDue: String? = "0",/*交易失败的金额*/
    var expDate: String? = "",
    var originReceiveData: String? = "",/*第三方平台支返回的原始数据*/
    var errorMsg: String? = ""
) {
    /*判断是否支付完成*/
    fun isPayComplete(): Boolean {
        // compareTo ignores scale, so "10" and "10.00" count as equal. A null
        // amount counts as "0".
        return BigDecimal(CommonUtil.checkNull(this.requestedAmount, "0")).compareTo(
            BigDecimal(
                CommonUtil.checkNull(
                    this.approvedAmount, "0"
                )
            )
        ) == 0
    }

    companion object {
        /**
         * Both arguments are in cents and each is divided by 100, so 1050 cents gives a numeric
         * value of 10.5.
         */
        fun testData(baseAmount: Long, tipAmount: Long): CardResultBean {
            val cardTypes = arrayOf("Visa", "MasterCard", "Discover", "Amex")
            val lastNums = arrayOf("1001", "1002", "1003", "1004")
            val deviceSns = arrayOf("SN001", "SN002", "SN003", "SN004")

            // Each pick is independent, so card type, last digits and device serial can combine in
            // any of 64 ways.
            val cardType = cardTypes.random()
            val cardLastNum = lastNums.random()
            val cardDeviceSN = deviceSns.random()
            val cardResultBean = CardResultBean()
            cardResultBean.paymentPlatformType = 1
            cardResultBean.cardType = cardType
            cardResultBean.transId = UUID.randomUUID().toString()
            cardResultBean.cardLastNum = cardLastNum
            cardResultBean.cardDeviceSN = cardDeviceSN
            cardResultBean.aId = "A10100100101003"
            cardResultBean.baseAmount = MathUtils.div(
                BigDecimal(baseAmount.toString()), BigDecimal("100")
            ).toString()
            cardResultBean.tipAmount = MathUtils.div(
                BigDecimal(tipAmount.toString()), BigDecimal("100")
            ).toString()
            return cardResultBean
        }

        /*测试付款成功不全额数据*/
        fun testAppRovdData(cardResultBean: CardResultBean) {
            // Base and tip are read here before any field changes, because baseAmount is
            // overwritten at the end.
            val baseAmount = BigDecimal(CommonUtil.checkNull(cardResultBean.baseAmount, "0"))
            val tipAmount = BigDecimal(CommonUtil.checkNull(cardResultBean.tipAmount, "0"))

            cardResultBean.requestedAmount =
                PriceStringFormat.formatWithScale2(baseAmount.add(tipAmount).toString())
            // Only a tenth of the base plus the whole tip is approved, so base 10 and tip 2 give 3
            // against a requested 12.
            cardResultBean.approvedAmount =
                PriceStringFormat.formatWithScale2(
                    baseAmount.multiply(BigDecimal("0.1")).add(tipAmount).toString()
                )

            // The due amount is computed from the formatted requested and approved strings, so 12
            // - 3 gives 9 in the example.
            cardResultBean.amountDue = PriceStringFormat.formatWithScale2(
                BigDecimal(CommonUtil.checkNull(cardResultBean.requestedAmount, "0")).subtract(
                    BigDecimal(
                        CommonUtil.checkNull(
                            cardResultBean.approvedAmount, "0"
                        )
                    )
                ).toString()
            )

            // baseAmount becomes approved minus tip, 3 - 2 = 1 in the example, so base plus tip
            // equals approved while isPayComplete stays false.
            cardResultBean.baseAmount = PriceStringFormat.formatWithScale2(
                BigDecimal(
                    CommonUtil.checkNull(
                        cardResultBean.approvedAmount, "0"
                    )
                ).subtract(tipAmount).toString()
            )
        }
    }
}
