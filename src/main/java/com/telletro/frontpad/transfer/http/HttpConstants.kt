/*
 * @JvmField makes these plain static fields for Java callers. update only replaces SHOP_ID,
 * turning a null shopId into an empty string, and leaves HOST_IP untouched.
 */
package com.telletro.frontpad.transfer.http

import com.telletro.frontpad.data.entity.MerchantInfoBean

/**
 * The shop and order-server address that every Netty request carries, set once the server is
 * checked.
 */
object HttpConstants {
    @JvmField
    var SHOP_ID: String = "0"

    @JvmField
    var HOST_IP: String = ""

    @JvmStatic
    fun update(shopInfo: MerchantInfoBean) {
        SHOP_ID = shopInfo.shopId ?: ""
    }
}
