/*
 * Extensions on GoodsEntity: needSelectAttr decides whether a spec must be chosen, and
 * getUnitPrice uses that result to format the cheapest SKU price.
 */
package com.telletro.frontpad.data.entity

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evrivex.clientlib.entity.GoodsEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory

import java.math.BigDecimal

/**
 * 是否需要选择规格
 */
fun GoodsEntity.needSelectAttr(): Boolean {
    return when (skuList.size) {
        in 2..Int.MAX_VALUE -> true
        // A single SKU needs selection only when it has tags; a null tag list counts as zero.
        1 -> {
            skuList[0].tagEntityList?.size ?: 0 > 0
        }
        else -> false
    }
}


val GoodsEntity.usefulName: String
    get() = SingletonFactory.settingModel.getUsefulText(name, enName)

/**
 * 单价
 */
@Composable
fun GoodsEntity.getUnitPrice(): String {
    // Prices are parsed as BigDecimal, so SKUs priced "3.50" and "2" give 2.
    var price = skuList.map { BigDecimal(it.price) }.minOf { it }
    var priceText = stringResource(R.string.price_rise, price)
    if (!needSelectAttr()) {
        priceText = "$" + price
    }
    return priceText
}
