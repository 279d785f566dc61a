/*
 * Holds the fixed dp heights for the top block, the link block and the normal and compact rows of
 * the settings layout.
 */
package com.telletro.frontpad.ui.page.setting

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object NewSettingSpec {
    private val topBlockHeightValue = 43.4f.dp
    private val linkBlockHeightValue = 33.5f.dp
    private val normalRowHeightValue = 27.9f.dp
    private val compactRowHeightValue = 24.75f.dp

    /**
     * Each getter returns the same private value on every read, so callers cannot change it.
     */
    val topBlockHeight: Dp get() = topBlockHeightValue
    val linkBlockHeight: Dp get() = linkBlockHeightValue
    val normalRowHeight: Dp get() = normalRowHeightValue
    val compactRowHeight: Dp get() = compactRowHeightValue
}
