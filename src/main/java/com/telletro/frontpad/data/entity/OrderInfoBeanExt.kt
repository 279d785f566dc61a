/*
 * Extension functions on OrderInfoBean and its goods items that build a card payment record, work
 * out a goods line total and parse the JSON extInfo strings. createPayRecord copies order fields,
 * confirmation fees and card result fields into one PaymentRecordEntity, and addPaymentRecord
 * stores it as the order's only record. Both getExtInfo variants always return a usable object, so
 * callers never handle null or parse errors.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.OrderExtInfo
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.PaymentRecordEntity
import com.evrivex.clientlib.enums.PaymentRecordTypeEnum
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.simplify
import java.math.BigDecimal

/**
 * The outer cardResult?.run makes the whole expression null when cardResult is null, so no entity
 * is built without a card result.
 */
fun OrderInfoBean.createPayRecord(orderConfirmInfo: OrderConfirmInfo, cardResult: CardResultBean?) =
    cardResult?.run {
        PaymentRecordEntity().run {
            shopId = this@createPayRecord.shopId
            msn = this@createPayRecord.msn
            userId = this@createPayRecord.userId
            username = this@createPayRecord.username

            type = PaymentRecordTypeEnum.PAYMENT.type
            splitType = 0
            cashPrice = this@createPayRecord.price
            cardFee = orderConfirmInfo.cardPrice.toString()
            // The stored card total is the order price plus the card fee, so price "10.00" with
            // cardPrice 0.30 gives "10.30"; a non-numeric price string throws here.
            cardPrice = this@createPayRecord.price.toBigDecimal().add(orderConfirmInfo.cardPrice).toString()
            cardRates = orderConfirmInfo.posTransactionFee

            tipPrice = this@createPayRecord.tipPrice
            payMethod = this@createPayRecord.payMethod.toInt()
            payMethodTitle = this@createPayRecord.payMethodTitle

            transId = cardResult.transId
            authCode = cardResult.authCode
            cardType = cardResult.cardType
            cardLastNum = cardResult.cardLastNum
            cardFirstNum = cardResult.cardFirstNum
            cardMethod = cardResult.cardMethod
            mId = cardResult.mId
            aId = cardResult.aId
            paymentPlatformType = cardResult.paymentPlatformType
            cardDeviceSN = cardResult.cardDeviceSN

            // The inner run must end with the entity itself; without this line it would return the
            // last assignment's Unit.
            this
        }
    }

fun OrderInfoBean.addPaymentRecord(orderConfirmInfo: OrderConfirmInfo, cardResult: CardResultBean?) {
    // Assigns a new one-element list, dropping any records the order already held.
    paymentRecordList = mutableListOf(createPayRecord(orderConfirmInfo, cardResult))
}

fun OrderInfoBean.OrderGoodsBean.sumPriceWithBeforeDiscount(): BigDecimal {
    // Each price string goes through CommonUtil.checkNull with the default "0" before it is
    // converted to BigDecimal.
    val originalSumPriceBigDecimal = CommonUtil.checkNull(originalSumPrice, "0").toBigDecimal()
    val singleItemDiscountPriceBigDecimal = CommonUtil.checkNull(singleItemDiscountPrice, "0").toBigDecimal()
    val plusPriceBigDecimal = CommonUtil.checkNull(plusPrice, "0").toBigDecimal()

    // When the item discount exceeds the original sum, the result is zero and plusPrice is dropped
    // too.
    if (originalSumPriceBigDecimal < singleItemDiscountPriceBigDecimal)
        return BigDecimal.ZERO
    // Weighed items add plusPrice once after scaling by weight: original 5, discount 1, weight 2.5
    // and plus 0.5 give 4 × 2.5 + 0.5 = 10.5.
    if (isWeight) {
        return PriceStringFormat.formatWithScale2(((originalSumPriceBigDecimal - singleItemDiscountPriceBigDecimal) * goodsWeight.toBigDecimal() + plusPriceBigDecimal).simplify().toString()).toBigDecimal()
    } else {
        // Counted items add plusPrice per unit before multiplying: original 5, discount 1, plus
        // 0.5 and quantity 2 give 4.5 × 2 = 9.
        return PriceStringFormat.formatWithScale2(
            ((originalSumPriceBigDecimal - singleItemDiscountPriceBigDecimal + plusPriceBigDecimal) * quantity.toBigDecimal())
                .simplify()
                .toString()
        )
            .toBigDecimal()
    }
}

fun OrderInfoBean.getExtInfo(): OrderExtInfo {
    // A null parse result or any exception yields a fresh empty OrderExtInfo, so the caller always
    // gets an object.
    return try {
        GsonUtil.fromJson(extInfo, OrderExtInfo::class.java)
            ?: OrderExtInfo()
    } catch (e: Exception) {
        OrderExtInfo()
    }
}

/**
 * Same fallback for the item-level ext info: null or malformed JSON gives an empty
 * OrderItemExtInfo.
 */
fun OrderInfoBean.OrderGoodsBean.getExtInfo(): OrderExtInfo.OrderItemExtInfo {
    return try {
        GsonUtil.fromJson(extInfo, OrderExtInfo.OrderItemExtInfo::class.java)
            ?: OrderExtInfo.OrderItemExtInfo()
    } catch (e: Exception) {
        OrderExtInfo.OrderItemExtInfo()
    }
}
