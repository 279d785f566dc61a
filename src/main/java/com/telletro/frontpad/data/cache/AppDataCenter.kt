/*
 * Gives static access to the merchant, locale and token values held in the shared view models from
 * SingletonFactory, so reading them creates those models on first use.
 */
package com.telletro.frontpad.data.cache

import com.telletro.frontpad.app.AppBranch
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.ui.state.LocaleInfo
import java.util.Locale

/**
 * app 常用的数据集中，方便外部使用
 *  再次暴露 一波。
 */
object AppDataCenter {

    /**
     * The mock branch returns a fixed id; otherwise a missing shop id comes back as the literal
     * string "null", not a Kotlin null.
     */
    @JvmStatic
    fun getMerchantId() = if (AppBranch.isMockDev()) {
        "606"
    } else {
        SingletonFactory.getMainModel().shopInfoState.value.shopId ?: "null"
    }

    @JvmStatic
    fun getMerchant() = SingletonFactory.getMainModel().shopInfoState.value

    @JvmStatic
    fun getLocal() = SingletonFactory.getSettingModel().appLocale.value.locale

    /**
     * Returns a fixed value and reads no stored state.
     */
    @JvmStatic
    fun getToken() = "000000111"

    @get:JvmName("merchantIdValue")
    val merchantId get() = getMerchantId()

    @get:JvmName("merchantValue")
    val merchant get() = getMerchant()

    @get:JvmName("localValue")
    val local get() = getLocal()
}
