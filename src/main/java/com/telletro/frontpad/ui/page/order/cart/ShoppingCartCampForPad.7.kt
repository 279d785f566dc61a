package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.data.entity.ExitOrderInfo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.data.entity.OrderGoodsBeanCompact
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.LocaleInfo
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.stripTrailingZeros

// Prefers the first non-Chinese name; falls back to the first non-blank one.
private fun resolvePlacedDishEnglishName(goodsBean: OrderGoodsBeanCompact): String {
    // Candidates are trimmed, so a whitespace-only name counts as blank in both passes.
    return listOf(
        goodsBean.orderGoodsBean.name,
        goodsBean.goodsEntity?.name,
        goodsBean.orderGoodsBean.enName,
        goodsBean.goodsEntity?.enName
    ).map { it?.trim().orEmpty() }
        .filter { it.isNotBlank() }
        .firstOrNull { !containsChineseText(it) }
        .orEmpty()
        .ifBlank {
            // Reached when every non-blank name contains Chinese text, or when all four are blank,
            // in which case the result is "".
            listOf(
                goodsBean.orderGoodsBean.name,
                goodsBean.goodsEntity?.name,
                goodsBean.orderGoodsBean.enName,
                goodsBean.goodsEntity?.enName
            ).map { it?.trim().orEmpty() }
                .firstOrNull { it.isNotBlank() }
                .orEmpty()
        }
}

/**
 * Returns the first candidate containing Chinese text, English names checked first; if none has
 * any, uses the Chinese-language placed name.
 */
private fun resolveWeightDishPrimaryName(goodsBean: OrderGoodsBeanCompact): String {
    return listOf(
        goodsBean.orderGoodsBean.enName,
        goodsBean.goodsEntity?.enName,
        goodsBean.orderGoodsBean.name,
        goodsBean.goodsEntity?.name
    ).map { it?.trim().orEmpty() }
        .filter { it.isNotBlank() }
        .firstOrNull { containsChineseText(it) }
        .orEmpty()
        .ifBlank {
            resolvePlacedDishName(
                goodsBean = goodsBean,
                languageState = LanguageState.ZH
            )
        }
}

// CJK Unified Ideographs block.
private fun containsChineseText(value: String): Boolean {
    // True if any single UTF-16 char is in range, so mixed text such as "Beef 牛肉" counts as
    // Chinese.
    return value.any { char ->
        char.code in 0x4E00..0x9FFF
    }
}

/**
 * Builds a line like "*1.5 oz  $12.00/oz" for weight dishes, assuming formatWithScale2 renders 12
 * as "12.00"; non-weight dishes get "".
 */
private fun resolvePlacedWeightDetailText(
    goodsBean: OrderGoodsBeanCompact
): String {
    val orderGoods = goodsBean.orderGoodsBean
    if (!orderGoods.isWeight()) return ""

    val rawWeightUnit = orderGoods.weightUnit?.trim().orEmpty()
    // A missing or blank unit defaults to "oz", used in both the weight and the per-unit price.
    val normalizedWeightUnit = rawWeightUnit.ifBlank { "oz" }
    val weightText = stripTrailingZeros(orderGoods.goodsWeight)
    val unitPrice = PriceStringFormat.formatWithScale2(orderGoods.realUnitPrice)

    // If either the weight or the price formats to blank, the whole detail is dropped rather than
    // shown partially.
    return when {
        weightText.isBlank() -> ""
        unitPrice.isBlank() -> ""
        else -> "*$weightText $normalizedWeightUnit  \$$unitPrice/$normalizedWeightUnit"
    }
}
/**
 * These readers only return state.value; reading through them inside a composable still subscribes
 * it to the state.
 */
private fun cartStringLocale(state: State<LocaleInfo>): LocaleInfo = state.value
private fun cartQuantityStringLocale(state: State<LocaleInfo>): LocaleInfo = state.value

private fun widgetShoppingCartFlag(state: State<Boolean>): Boolean = state.value
private fun widgetShoppingCartLongValue(state: State<Long>): Long = state.value

private fun shoppingCartConfirmInfo(state: State<OrderConfirmInfo>): OrderConfirmInfo = state.value

private fun shoppingCartSettingState(state: State<SettingStateVo>): SettingStateVo = state.value

private fun shoppingCartDinnerTable(state: State<DinnerTableEntity>): DinnerTableEntity = state.value

internal fun shoppingCartInfo(state: State<ShoppingCartInfo>): ShoppingCartInfo = state.value

private fun shoppingCartExitInfo(state: State<ExitOrderInfo>): ExitOrderInfo = state.value

private fun shoppingCartLongValue(state: State<Long>): Long = state.value

private fun shoppingCartString(state: State<String>): String = state.value

private fun shoppingCartAyceConfig(state: State<MerchantAyceConfigEntity>): MerchantAyceConfigEntity = state.value

private fun shoppingCartOrderInfo(state: State<OrderInfoBean>): OrderInfoBean = state.value

/**
 * Replaces the notes wholesale; an empty value clears them.
 */
internal fun assignOrderNotes(state: MutableState<String>, value: String) {
    state.value = value
}

private fun cartRightPanelDishLanguage(state: State<LanguageState>): LanguageState = state.value

private fun cartRightPanelPlacedLanguage(state: State<LanguageState>): LanguageState = state.value
