/*
 * Draws the kiosk shopping cart as two Compose pieces: a red bottom bar and a right-side detail
 * panel. The bar shows the item count, the discounted total or a prompt, and a checkout button.
 * The panel lists the cart items and offers a clear-cart action. Both get the order model from a
 * composition local and collect its shoppingCartInfoState. The bar takes its count and total from
 * the shoppingCartInfo parameter but decides whether checkout is enabled from the collected state.
 * Each piece keeps its own remembered flag that shows or hides its dialog, and the caller supplies
 * every navigation and item callback.
 */
package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.ui.dialog.WidgetDialog
import com.telletro.frontpad.ui.page.order.goods.WidgetDishList
import com.telletro.frontpad.ui.state.LinkState
import com.telletro.frontpad.ui.state.LocalMainModel as localMainModel
import com.telletro.frontpad.ui.state.LocalOrderModel as localOrderModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.style.Color999 as color999
import com.telletro.frontpad.ui.style.enableVerticalScroll
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.style.Size19sp as size19sp
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.TitleText

private const val TAG = "WidgetShoppingCart"
/**
 * Used both as the panel's width and as the end padding of the tap-to-close area in
 * ShoppingCartDetailForKiosk, so that area stops exactly where the panel begins.
 */
private val KioskCartPanelWidth = 144.dp
private val KioskCartPanelHeight = 265.5.dp

/**
 * Count badge and price text come from the shoppingCartInfo argument, while checkout enablement
 * comes from the state collected from the order model.
 */
@Composable
fun WidgetShoppingCartForKiosk(shoppingCartInfo: ShoppingCartInfo, showDetail: () -> Unit, toPay: () -> Unit) {
    val mainModel = localMainModel.current
    val orderModel = localOrderModel.current
    val goodsInfoList by orderModel.shoppingCartInfoState.collectAsState()
    // True when at least one entry's isSpendFree() returns false. A cart whose entries all return
    // true gives false, which greys the button and makes its click do nothing.
    val hasPaid = goodsInfoList.goodsInfoList.filter { !it.isSpendFree() }.isNotEmpty()
    // Remembered across recompositions; set true by a checkout click while disconnected and reset
    // by the dialog's dismiss listener.
    var showDialog by remember { mutableStateOf(false) }
    // 购物车面板
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .background(colorDRed)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Takes all width the checkout button leaves via weight(1f), and a tap anywhere in it,
        // icon or price, calls showDetail.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .silenceClick(showDetail), verticalAlignment = Alignment.CenterVertically) {
            // The later children of this 60dp box draw over the earlier ones, so the count badge
            // sits on the cart icon's top-right corner.
            Box(modifier = Modifier.size(60.dp)) {
                Image(
                    painter = painterResource(R.drawable.ic_shop_car),
                    contentDescription = null,
                    contentScale = ContentScale.Inside
                )

                // 商品数量
                Box(
                    modifier = Modifier
                        .height(22.dp)
                        .widthIn(22.dp, 60.dp)
                        .shadow(2.dp, CircleShape, clip = true)
                        .background(colorYellow, CircleShape)
                        .align(Alignment.TopEnd)
                ) {
                    // The badge is 22dp high and 22 to 60dp wide, so a one-digit count stays a
                    // circle and longer counts stretch into a pill no wider than 60dp.
                    NormalText(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .wrapContentWidth(),
                        text = shoppingCartInfo.count.toString(),
                        fontSize = size9sp,
                        color = Color.White
                    )
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            // An empty cart shows the select-products prompt in translucent white instead of a
            // price.
            if (shoppingCartInfo.isEmpty) {
                Text(
                    text = stringResource(R.string.select_products),
                    color = Color(0x99FFFFFF),
                    fontSize = size19sp
                )
            } else {
                // In the template the first $ is a literal and ${...} inserts the value, so a
                // total of 12.5 displays as "$12.5".
                TitleText(text = "$${shoppingCartInfo.totalPriceAfterDiscount}", color = Color.White)
            }
        }

        // The checkout button exists only for a non-empty cart; when shown, its colours follow
        // hasPaid.
        if (!shoppingCartInfo.isEmpty) {
            NormalButton(
                modifier = Modifier.size(120.dp, 56.dp),
                color = if (hasPaid) colorYellow else Color(0xFFEDEFF3),
                shape = RoundedCornerShape(12.dp),
                onclick = {
                    if (!hasPaid) return@NormalButton
                    if (mainModel.linkState.value is LinkState.Disconnect) {
                        // linkState is read at click time. A Disconnect state opens the
                        // unconnected prompt instead of calling toPay; any other state proceeds to
                        // payment.
                        showDialog = true
                    } else {
                        toPay()
                    }
                }
            ) {
                NormalText(
                    text = stringResource(R.string.cart),
                    color = if (hasPaid) Color.Black else color999,
                    fontWeight = FontWeight.W600,
                    fontSize = size19sp
                )
            }
        }
        // Dismissing the prompt clears the flag, so the next disconnected click can show it again.
        if (showDialog) {
            WidgetDialog(
                text = stringResource(R.string.unconnected_prompt),
                confirmText = stringResource(R.string.got_it),
                onDismissListener = { showDialog = false }
            )
        }
    }
}

/**
 * Full-screen dimmed overlay holding a fixed-size cart panel anchored to the right edge. Tapping
 * outside the panel calls hideCart, and clearing the cart needs confirmation.
 */
@Composable
fun ShoppingCartDetailForKiosk(
    toPickSpec: (GoodsSpecInfo) -> Unit,
    onCountChange: (GoodsSpecInfo, Boolean) -> Unit,
    hideCart: () -> Unit
) {
    val orderModel = localOrderModel.current
    var showDialog by remember { mutableStateOf(false) }
    Box(Modifier
        .fillMaxSize()
        .background(Color(0x22000000))) {
        // Fills the screen except the panel's width and calls hideCart on tap. The panel is
        // declared after it in the Box, so it is drawn above and gets touches on its own area.
        Box(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(end = KioskCartPanelWidth)
                .silenceClick(hideCart)
        )
        // 覆盖于页面之上的弹窗
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(KioskCartPanelWidth, KioskCartPanelHeight)
                .background(Color.White, RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // HorizontalFill takes the free space, which pushes the clear-cart control to the
            // row's right end.
            Row(modifier = Modifier.padding(bottom = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                // 弹窗标题
                BoldText(
                    text = stringResource(R.string.shopping_cart),
                    fontSize = size15sp
                )
                // Without this filler the clear-cart control would sit right after the title
                // instead of at the right edge.
                HorizontalFill()
                // 清空购物车
                WidgetEmptyCart(onClick = { showDialog = true })
            }
            // 商品列表
            val dailyMenuInfo by orderModel.shoppingCartInfoState.collectAsState()
            // The list reads goodsInfoList from the collected state, so it redraws whenever the
            // model emits a new cart. Spec picking and count changes go to the caller's callbacks.
            WidgetDishList(
                modifier = Modifier.enableVerticalScroll(),
                specInfoList = dailyMenuInfo.goodsInfoList,
                toPickSpec = toPickSpec,
                onCountChange = onCountChange
            )
        }
        // Confirming calls clearShoppingCart on the model; the list then empties through the
        // collected state, and dismissing resets the flag.
        if (showDialog) {
            WidgetDialog(stringResource(R.string.confirm_clear_cart), stringResource(R.string.confirm), onDismissListener = {
                showDialog = false
            }, onConfirm = {
                orderModel.clearShoppingCart()
            })
        }
    }
}
