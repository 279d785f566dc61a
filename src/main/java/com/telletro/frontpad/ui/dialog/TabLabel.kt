/*
 * Draws one tab label for a spend-free rule: the rule's minimumSpendAmount, passed through
 * cents2dollar and formatted into a localized string. The text is red when isSelected is true and
 * black otherwise. Because invoke is a ColumnScope extension, the label can only be drawn inside a
 * Column, and the caller's modifier is its base.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size12sp as size12sp
import com.telletro.frontpad.util.cents2dollar

private class TabLabel(
    private val tabModifier: Modifier,
    private val rule: SpendFreeSettingEntity.SpendFreeItemBean,
    private val isSelected: Boolean,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // After padding, the fixed 83 by 42.4 dp box leaves 67 by 28.4 dp for text, which fits two
        // 12 sp lines at default font scale.
        NormalText(
            tabModifier
                .size(width = 83.dp, height = 42.4f.dp)
                .padding(horizontal = 8.dp, vertical = 7.dp),
            stringResource(
                R.string.spend_free_item_over_x,
                cents2dollar(rule.minimumSpendAmount)
            ),
            lineHeight = size12sp,
            fontSize = size11sp,
            color = if (isSelected) Color(0xFFB72F2A) else Color.Black,
            maxLines = 2
        )
    }
}
