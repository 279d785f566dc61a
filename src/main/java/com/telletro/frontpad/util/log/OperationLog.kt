/*
 * Turns order, goods, attribute, split and payment entities into string-keyed maps for logging.
 * Parent converters call the child converters, so one OrderInfoBean call yields a tree: goods with
 * nested attributes, split customers with their own goods, and payment records. A null nested list
 * becomes an empty list. The maps are HashMaps, so key order is not kept.
 */
package com.telletro.frontpad.util.log

import com.evrivex.clientlib.entity.AttrEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.OrderSplitCustomerEntity
import com.evrivex.clientlib.entity.PaymentRecordEntity

/**
 * Some keys differ from the field names: oPId is written as opId and attrEntityList as attrList.
 * fractionNum is stored as its string form and stays null when absent.
 */
fun OrderInfoBean.OrderGoodsBean.toExplain(): Map<String, Any?> = hashMapOf(
    "opId" to oPId,
    "localOPid" to localOPid,
    "dishType" to dishType,
    "quantity" to quantity,
    "fractionNum" to fractionNum?.toString(),
    "name" to name,
    "price" to price,
    "sumPrice" to sumPrice,
    "discountPrice" to discountPrice,
    "singleItemDiscountPrice" to singleItemDiscountPrice,
    "foodDiscountPrice" to foodDiscountPrice,
    "delaySendTime" to delaySendTime,
    "plusPrice" to plusPrice,
    "saveStatus" to saveStatus,
    "attrList" to (attrEntityList ?: emptyList()).map { it.toExplain() },
)


/**
 * Calls itself on each child attribute, so the map nests as deep as the attributes do. It stops at
 * an attribute whose list is null or empty.
 */
fun AttrEntity.toExplain(): Map<String, Any?> = hashMapOf(
    "name" to name,
    "num" to num,
    "price" to price,
    "attrId" to attrId,
    "actionType" to actionType,
    "attrEntityList" to (attrEntityList ?: emptyList()).map { it.toExplain() }
)

/**
 * Each goods item of the split customer is converted by the goods converter and stored under
 * goodsList.
 */
fun OrderSplitCustomerEntity.toExplain(): Map<String, Any?> = hashMapOf(
    "customerId" to customerId,
    "orderNo" to orderNo,
    "status" to status,
    "paymentStatus" to paymentStatus,
    "type" to type,
    "taxPrice" to taxPrice,
    "price" to price,
    "totalPrice" to totalPrice,
    "discountPrice" to discountPrice,
    "splitType" to splitType,
    "goodsList" to (goodsList ?: emptyList()).map { it.toExplain() }

)

/**
 * The goods list is stored under list and customerList under splitOrder. Each child is converted
 * by its own toExplain, so the whole order ends up in one map.
 */
fun OrderInfoBean.toExplain(): Map<String, Any?> = hashMapOf(
    "orderId" to orderId,
    "localOrderId" to localOrderId,
    "orderNo" to orderNo,
    "status" to status,
    "payStatus" to payStatus,
    "type" to type,
    "originType" to originType,
    "taxPrice" to taxPrice,
    "paymentSequence" to paymentSequence,
    "price" to price,
    "totalPrice" to totalPrice,
    "discountPrice" to discountPrice,
    "splitType" to splitType,
    "list" to (list ?: emptyList()).map { it.toExplain() },
    "splitOrder" to (customerList ?: emptyList()).map { splitOrder -> splitOrder.toExplain() },
    "paymentRecordList" to (paymentRecordList ?: emptyList()).map { it.toExplain() }
)

/**
 * Copies the record's fields one to one, with no nested lists and no formatting of amounts or
 * times.
 */
fun PaymentRecordEntity.toExplain(): Map<String, Any?> = hashMapOf(
    "orderRecordId" to orderRecordId,
    "orderId" to orderId,
    "orderSn" to orderSn,
    "shopId" to shopId,
    "msn" to msn,
    "userId" to userId,
    "username" to username,
    "terminalCreatedAt" to terminalCreatedAt,
    "terminalUpdatedAt" to terminalUpdatedAt,
    "isUpdated" to isUpdated,
    "originRecordId" to originRecordId,
    "type" to type,
    "splitType" to splitType,
    "customerId" to customerId,
    "customerNo" to customerNo,
    "cashPrice" to cashPrice,
    "cardFee" to cardFee,
    "cardPrice" to cardPrice,
    "giveChange" to giveChange,
    "tipPrice" to tipPrice,
    "payMethod" to payMethod,
    "payMethodTitle" to payMethodTitle,
    "transId" to transId,
    "authCode" to authCode,
    "cardType" to cardType,
    "cardLastNum" to cardLastNum,
    "cardFirstNum" to cardFirstNum,
    "cardMethod" to cardMethod,
    "mId" to mId,
    "aId" to aId,

    "paymentPlatformType" to paymentPlatformType,

    "cardRates" to cardRates,
    "cardDeviceSN" to cardDeviceSN,
    "canRefundPrice" to canRefundPrice

)
