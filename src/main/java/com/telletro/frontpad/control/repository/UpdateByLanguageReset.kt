package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.LanguageDetailVO

/**
 * Restores the language state to empty settings and blank details.
 */
internal object UpdateByLanguageReset : () -> Unit {
    override fun invoke() {
        MainRepository._languageSetting.value = emptyList()
        MainRepository._languageDetails.value = LanguageDetailVO()
    }
}
