/*
 * Pairs each constant with the lowercase string held in type.
 */
package com.evrivex.clientlib.enums

enum class LanguageKeyTypeEnum(val type: String) {
    DINING_STYLE("dining_style"),
    QUICK_REMARK("quick_remark"),
}
