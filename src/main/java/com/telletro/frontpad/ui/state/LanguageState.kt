/*
 * Lists display languages. The two combined orders count as bilingual.
 */
package com.telletro.frontpad.ui.state

enum class LanguageState {
    ZH, EN, EN_ZH, ZH_EN;

    fun isBilingual(): Boolean = this == EN_ZH || this == ZH_EN
}
