/*
 * Stock and display-name helpers for attribute entities.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.AttrEntity
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory

fun AttrEntity.limitStock(): Boolean {
    return status.toInt() == 3 // 限量
}

/**
 * An attribute without limited stock always counts as in stock; a limited one needs stockNum above
 * zero, so 0 means none.
 */
fun AttrEntity.hasStock(): Boolean {
    if (!limitStock()) {
        return true
    }
    return stockNum > 0
}

/**
 * Picks between cnName and name through the shared settings model.
 */
val AttrEntity.usefulName: String get() {
    return SingletonFactory.settingModel.getUsefulText(cnName, name)
}
