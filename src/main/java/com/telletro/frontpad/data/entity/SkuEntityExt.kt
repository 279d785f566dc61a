/*
 * Adds extension helpers to SkuEntity: bilingual names built with the shared formatters, a
 * settings-chosen display name, and stock checks. Status 3 is the only status treated as
 * stock-limited.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.SkuEntity
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.getBilingualName2Line
import com.telletro.frontpad.ui.state.getBilingualNameBracket

fun SkuEntity.getBilingualName(languageState: LanguageState): String {
    return getBilingualName2Line(languageState, name, cnName)
}

fun SkuEntity.limitStock(): Boolean {
    return status == 3
}
fun SkuEntity.hasStock(): Boolean {
    // This is false only when the sku is stock-limited and stockNum is below 1. Any other status
    // counts as in stock regardless of stockNum.
    return !(status == 3 && stockNum <  1)
}

val SkuEntity.usefulName: String get() {
    // The settings model is fetched on each read, so the result follows the current settings.
    val settingModel = SingletonFactory.getSettingModel()
    return settingModel.getUsefulText(cnName,name)

}

fun SkuEntity.getBilingualBracket(languageState: LanguageState): String {
    return getBilingualNameBracket(languageState, name, cnName)
}
