package com.telletro.frontpad.ui.page.order.spec

import android.text.TextUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.style.BaseComposeDialog

/**
 * Section wrapper for one spec group: a title row with an optional hint, then the caller's content
 * below it.
 */
@Composable
private fun FigmaSpecTagContainer(
    title: String,
    hint: String? = null,
    vibrate: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        Modifier.padding(top = figDp(6f), bottom = figDp(8f))
    ) {
        Row(
            Modifier.fillMaxWidth().padding(bottom = figDp(10f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = Color(if (vibrate) 0xFFEF4444 else 0xFF1F2937),
                fontSize = figSp(28f).sp
            )
            // TextUtils.isEmpty treats both null and "" as empty, so either value leaves out the
            // parenthesised hint.
            if (!TextUtils.isEmpty(hint)) {
                Text(
                    text = "($hint)",
                    modifier = Modifier.padding(start = figDp(6f)),
                    color = Color(0xFF6B7280),
                    fontSize = figSp(22f).sp
                )
            }
        }
        content()
    }
}

@Composable
fun GoodsDetailDialog(
    specInfo: GoodsSpecInfo,
    onDismiss: () -> Unit,
    onConfirm: (GoodsSpecInfo) -> Unit
) {
    // A larger dialog is used when there are attributes to pick or more than one SKU
    val wide = specInfo.tagInfoList.any { it.attrList.isNotEmpty() } || specInfo.goodsEntity.skuList.size > 1
    val dlgW = if (wide) figDp(1360f) else figDp(880f)
    // The wide layout is not just a scaled-up version of the narrow one: it is wider but shorter,
    // 1360 by 840 against 880 by 1042 in figDp units.
    val dlgH = if (wide) figDp(840f) else figDp(1042f)
    BaseComposeDialog(
        modifier = Modifier
            .width(dlgW)
            .height(dlgH),
        cornerRadius = 4.dp,
        onDismiss = onDismiss
    ) {
        // The same dismiss and confirm callbacks are passed straight through to SpecsPage.
        SpecsPage(specInfo, onDismiss, onConfirm)
    }
}
