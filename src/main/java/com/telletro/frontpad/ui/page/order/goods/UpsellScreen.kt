/*
 * Shows the upsell step of ordering: a three-column grid of extra goods from the shared
 * OrderModel's upsellMenuState, and a bottom button that moves on to payment. Each cell either
 * changes a count directly or opens GoodsDetailScreen to pick a spec, and both paths update the
 * cart through the same singleton model. After a cart update the upsell list is recomputed with
 * updateUpsell(). When that list comes back empty, the screen calls onToPayClick itself.
 */
package com.telletro.frontpad.ui.page.order.goods

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.online.OnlineMealVO
import com.telletro.frontpad.ui.page.order.spec.GoodsDetailScreen
import com.telletro.frontpad.ui.style.ColorLLGray as colorLLGray
import com.telletro.frontpad.ui.widget.BackButtonWithText
import com.telletro.frontpad.ui.widget.NormalButton

/**
 * A Voyager screen that holds only the pay callback; every call in this file passes true to it,
 * both from the button and from the automatic advance once the upsell list empties.
 */
class UpsellScreen(
    val onToPayClick: (phone: Boolean) -> Unit
) : Screen {

    @Composable
    override fun Content() {
        UpsellContent(onToPayClick)
    }
}

@Composable
private fun UpsellContent(onToPayClick: (Boolean) -> Unit) {
    val navigator = LocalNavigator.currentOrThrow
    val model = SingletonFactory.orderModel
    model.enterUpsellCount++
    val upsellItems by model.upsellMenuState.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 主要内容区域
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(colorLLGray)
                .padding(start = 10.dp, top = 26.dp, end = 10.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 返回按钮
            BackButtonWithText(stringResource(R.string.want_some_more))

            // 加购商品网格列表
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.padding(top = 25.dp),
                contentPadding = PaddingValues(bottom = 25.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Cells are addressed by position only, so each cell reads upsellItems by index in
                // the order the model's state holds.
                items(upsellItems.size) { index ->
                    UpsellGridItem(upsellItems[index], model, onToPayClick)
                }
            }
        }

        // "完成"按钮区域
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 40.dp, top = 10.dp, end = 40.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            NormalButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),

                color = Color(0xFFFFD86B),
                shape = RoundedCornerShape(10.dp),
                onclick = remember(onToPayClick) { { onToPayClick(true) } }
            ) {
                Text("完成")
            }
        }
    }
}

/**
 * Binds one upsell goods to WidgetUpsellGoodsItem and wires its count and spec actions to the
 * shared model and navigator.
 */
@Composable
private fun UpsellGridItem(
    vo: OnlineMealVO,
    model: OrderModel,
    onToPayClick: (Boolean) -> Unit
) {
    // 获取Navigator用于跳转商品详情
    val navigator = LocalNavigator.currentOrThrow

    WidgetUpsellGoodsItem(
        vo,
        onCountChange = { goods, plus  ->
            model.updateUpsellItemCount(vo, plus) { change ->
                if (change != 0){
                    // The cart receives a clone of the goods spec rather than the instance held by
                    // the upsell item.
                    val clone = goods.goodsSpec.clone()
                    model.changeShoppingCart(clone, plus, true, change) {
                        // Once the cart changes, the upsell list is recomputed; an empty result
                        // means nothing is left to offer, so the screen proceeds to payment at
                        // once.
                        if (model.updateUpsell().isEmpty()) {
                            onToPayClick(true)
                        }
                    }
                }
            }
        },
        toPickSpec = { goods ->
            navigator.push(GoodsDetailScreen(model.copyGoodsSpec(goods.goodsSpec, 1)) { newGoodsSpec ->
                model.addToShoppingCart(newGoodsSpec){
                    // GoodsDetailScreen was given a spec copy made by copyGoodsSpec with 1, and
                    // the spec it returns is added to the cart; as in the count path, an empty
                    // upsell list afterwards triggers payment.
                    if (model.updateUpsell().isEmpty()) {
                        onToPayClick(true)
                    }
                }
            })
        },
        isDialog = false
    )
}
