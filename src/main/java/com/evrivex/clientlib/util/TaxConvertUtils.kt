/*
 * Copies a tax setting's id, names, type and rates into a new order tax line and leaves taxPrice
 * for the caller to fill.
 */
package com.evrivex.clientlib.util

import com.evrivex.clientlib.entity.OrderGoodsTaxEntity
import com.evrivex.clientlib.entity.PaymentTaxBean

object TaxConvertUtils {

    /**
     * Convert PaymentTaxBean to OrderGoodsTaxEntity
     * @param data PaymentTaxBean
     * @return OrderGoodsTaxEntity
     */
    fun taxSetting2TaxInfo(data: PaymentTaxBean): OrderGoodsTaxEntity {
        val goodsTax = OrderGoodsTaxEntity()
        // taxId and type are asserted non-null, so a setting missing either one throws
        // NullPointerException.
        goodsTax.taxId = data.taxId!!
        goodsTax.name = data.taxName
        goodsTax.displayName = data.displayName
        goodsTax.nameKey = data.nameKey
        goodsTax.remark = data.remark
        goodsTax.type = data.type!!
        goodsTax.rate = data.taxRate
        goodsTax.rateDinein = data.dineInRate
        goodsTax.ratePickup = data.pickupRate
        goodsTax.rateDelivery = data.deliveryRate
        return goodsTax
    }

}
