package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.ui.widget.GridLayout

// Discount badge shown on a goods item, and the SKU picker section, which lays out
// SKU entries in a two-column grid under a titled tag container.
@Composable
private fun GoodsDetailDiscountBadge(
    modifier: Modifier = Modifier,
    percent: String,
) {
    // The zIndex of 2 draws the badge above sibling content in the same parent. Only the top-start
    // and bottom-end corners are rounded, giving a tab shape.
    Box(
        modifier = modifier
            .zIndex(2f)
            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 9.dp, bottomStart = 0.dp))
            .background(Color(0xFF078CF2))
            .height(14.dp)
            .padding(horizontal = 8.dp, vertical = 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The caller passes only the number, so this line adds the "% OFF" suffix. The 14.sp line
        // height matches the 14.dp box height, which keeps the 8.sp text vertically centred.
        Text(
            text = "$percent% OFF",
            color = Color.White,
            fontSize = 8.sp,
            fontWeight = FontWeight.W600,
            style = TextStyle(lineHeight = 14.sp),
        )
    }
}

/**
 * Each SKU entry is rendered by SkuInfoItemContent, which receives onSkuChange. An empty
 * skuEntities list leaves only the titled container.
 */
@Composable
fun SkuInfo(
    languageState: LanguageState,
    goodsSpecInfo: GoodsSpecInfo,
    skuEntities: List<SkuEntityInfo>,
    onSkuChange: (SkuEntityInfo) -> Unit
) {

        // The title is the single-line bilingual label, "Size" or "规格".
        FigmaSpecTagContainer(
            getBilingualName1Line(languageState,"Size", "规格"),
        ) {
            // figDp converts the 10-unit spacing once. The same value serves as the gap between
            // the two columns of each row.
            val gap = figDp(10f)
            GridLayout(data = skuEntities,
                itemSpace = gap,
                itemPerRow = 2,
                itemContent = SkuInfoItemContent(languageState,goodsSpecInfo, onSkuChange))
        }

}
