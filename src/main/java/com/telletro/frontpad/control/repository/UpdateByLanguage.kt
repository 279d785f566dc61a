/*
 * Fetches the merchant's language settings, then the translation details for those settings' ids,
 * and stores each in MainRepository in that order. The settings are stored even when the list is
 * empty, and the details request is skipped then. Exceptions from either request leave
 * updateByLanguage, so a failed details request keeps the new settings beside the previous
 * details.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.LanguageDetailVO
import com.evrivex.clientlib.entity.MerchantLanguageSettingEntity
import com.evrivex.clientlib.enums.LanguageKeyIdLabelEnum
import com.evrivex.clientlib.enums.LanguageKeyTypeEnum
import com.evrivex.clientlib.enums.OrderServerTypeEnum
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.util.DeviceUtils
import kotlin.coroutines.suspendCoroutine

suspend fun updateByLanguage() {
    val map = hashMapOf(
        "app_id" to "YOUR_APP_ID",
        "msn" to DeviceUtils.getSN(),
    ).apply {
        this["keep_time"] = "1"
    }

    val languageSettings = suspendCoroutine<List<MerchantLanguageSettingEntity>?> {
        SendToContentServer.sendData(
            "shop/get/languageSettings",
            map,
            LanguageSettingsCallback(it, "shop/get/languageSettings")
        )
    } ?: emptyList()

    val idList = languageSettings.map { it.id }

    // Language keys for all defined dining styles and all quick remarks
    val keyList = arrayListOf<String>().apply {
        addAll(
            OrderServerTypeEnum.entries.filter { it != OrderServerTypeEnum.NO_DEFINE }.map { LanguageKeyTypeEnum.DINING_STYLE.type + "_" + it.type }
        )
        addAll(
            LanguageKeyIdLabelEnum.entries.map { LanguageKeyTypeEnum.QUICK_REMARK.type + "_" + it.keyId }
        )
    }

    MainRepository._languageSetting.value = languageSettings

    // With no ids there is nothing to translate, and the details keep their previous value.
    if (idList.isEmpty()) {
        return
    }

    val param = hashMapOf(
        "id_list" to GsonUtil.jsonToString(idList),
        "key_list" to GsonUtil.jsonToString(keyList),
        "id" to "",
        "goods_sku_id" to "[]",
        "goods_attr_id" to "[]",
    )

    val languageDetailMap = hashMapOf<String, String>().apply {
        putAll(param)
        this["app_id"] = "YOUR_APP_ID"
        this["msn"] = DeviceUtils.getSN()
        this["keep_time"] = "1"
    }

    val languageDetails = suspendCoroutine<LanguageDetailVO?> {
        SendToContentServer.sendData(
            "shop/get/languageDetails",
            languageDetailMap,
            LanguageDetailsCallback(it, "shop/get/languageDetails")
        )
    }
    // A successful reply without a payload is stored as an empty LanguageDetailVO rather than
    // null.
    MainRepository._languageDetails.value = languageDetails ?: LanguageDetailVO()
}
