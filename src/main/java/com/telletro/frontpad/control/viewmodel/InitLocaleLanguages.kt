/*
 * For each merchant language and each order type, reads one translated text from the payload map
 * and writes it to custom preferences through the model's application.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.LanguageDetailVO
import com.evrivex.clientlib.entity.MerchantLanguageSettingEntity
import com.evrivex.clientlib.enums.LanguageKeyTypeEnum
import com.evrivex.clientlib.enums.OrderTypeEnum
import com.evrivex.clientlib.enums.pos2onlineType
import com.telletro.frontpad.data.cache.SPTools

// Stores each dining-style text, keyed by language id on the server, under a key by language code.
private fun saveDiningStyleLanguages(
    model: SettingsModel,
    list: List<MerchantLanguageSettingEntity>,
    vo: LanguageDetailVO
) {
    list.forEach { entity ->
        val id = entity.id
        val code = entity.code
        // Keeps the part before the first underscore, so "en_US" gives "en"; a code with no
        // underscore is used whole.
        val code2 = code.split("_".toRegex())[0]

        OrderTypeEnum.entries.forEach { ote ->
            val orderType = pos2onlineType(ote.orderType)
            // The two keys differ only in using the language id or the short code, so exactly one
            // entry is copied per language and order type.
            val key1 = "${LanguageKeyTypeEnum.DINING_STYLE.type}_${id}_${orderType}"
            val key2 = "${LanguageKeyTypeEnum.DINING_STYLE.type}_${code2}_${orderType}"
            // If the payload has no text for this key, null is what gets passed to saveCustom.
            val content = vo.keyLanguageMap[key1]

            SPTools.saveCustom(model.application, key2, content)
        }
    }
}
