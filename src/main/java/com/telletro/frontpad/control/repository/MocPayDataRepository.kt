/*
 * Builds CardResultBean results for payment, refund and batch operations without talking to a card
 * terminal. Every result gets a fresh random transId. When the settings model has a payment device
 * selected, its name, IP and serial fill the card fields; otherwise the brand and serial are
 * picked at random from fixed arrays. The last four digits are random in both cases, and the
 * platform type is always 1.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.util.MathUtils
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.data.entity.PaymentDevice
import java.math.BigDecimal
import java.util.UUID

object MocPayDataRepository {
    /**
     * 模拟支付数据
     * @param baseAmount 订单金额
     * @param tipAmount 小费金额
     */
    fun mocPayData(baseAmount: Long, tipAmount: Long): CardResultBean {
        return mocCardResultBean(CardOperationTypeEnum.PAYMENT).apply {
            // The amounts are divided by 100 through MathUtils.div. For example, 1250 becomes a
            // string for the value 12.5, with its scale set by that helper.
            this.baseAmount = MathUtils.div(BigDecimal(baseAmount.toString()), BigDecimal("100")).toString()
            this.tipAmount = MathUtils.div(BigDecimal(tipAmount.toString()), BigDecimal("100")).toString()
        }
    }
    fun mocRefundData(): CardResultBean {
        return mocCardResultBean(CardOperationTypeEnum.REFUND)
    }
    fun mocBatchData(): CardResultBean {
        return mocCardResultBean(CardOperationTypeEnum.BATCH).apply {
            // This is the UUID's low 64 bits printed as a signed decimal, so it can be negative.
            batchNum = UUID.randomUUID().leastSignificantBits.toString()
        }
    }
    private fun mocCardResultBean(typeEnum:CardOperationTypeEnum): CardResultBean {
        val resultBean = CardResultBean()
        resultBean.type = typeEnum
        // 随机生成交易号 UUID
        resultBean.transId = UUID.randomUUID().toString()
        // This reads the current value of the settings model's payment device once, without
        // waiting for any update.
        val paymentValue: PaymentDevice? = SingletonFactory.getSettingModel().payDevices.value
        if(paymentValue == null){
            // 随机生成卡品牌
            resultBean.cardType = cardTypes.random()

            // 随机生成卡号后四位
            resultBean.cardLastNum = cardLastNums.random()

            // 随机生成刷卡设备序列号
            resultBean.cardDeviceSN = cardSerialNumbers.random()

            // 设定支付平台类型为 1
            resultBean.paymentPlatformType = 1
        }else{
            // The selected device's name takes the place of the card brand.
            resultBean.cardType = paymentValue.deviceName
            resultBean.paymentDeviceIp = paymentValue.ipAddress
            resultBean.cardLastNum = cardLastNums.random()
            resultBean.cardDeviceSN = paymentValue.cardDeviceSN
            resultBean.paymentPlatformType = 1
        }

        return resultBean
    }

    // 定义可能的卡类型
    private val cardTypes = arrayOf("Visa", "MasterCard", "Discover", "Amex")

    // 定义可能的卡号后四位
    private val cardLastNums = arrayOf("1001", "1002", "1003", "1004")

    // 定义可能的刷卡设备序列号
    private val cardSerialNumbers = arrayOf("SN001", "SN002", "SN003", "SN004")
}
