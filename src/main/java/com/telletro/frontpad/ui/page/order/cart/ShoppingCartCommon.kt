/*
 * Builds Compose UI pieces for the order cart screen: a bottom bar for one goods spec, a
 * clear-cart action, and an empty-cart placeholder. The bottom bar reads the shared order and
 * confirm models from SingletonFactory. It uses the order model's availability check to decide
 * both whether the add-to-cart button is enabled and what color its label takes. The other two
 * composables hold no state and depend only on resources and the click callback passed in.
 */
package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.navigator.Navigator

import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.BuyCartHeight as buyCartHeight
import com.telletro.frontpad.ui.style.Color333 as color333
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorMutedBlueGray as colorMutedBlueGray
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.RoundBackButton
import com.telletro.frontpad.ui.widget.TitleText

/**
 * Bottom action bar for a single goods spec. It has a fixed height of buyCartHeight, a 2dp shadow
 * over white, and a back button followed by an add-to-cart button that shows either a free label
 * or the discounted total.
 */
@Composable
fun BuyCarInfo(
    modifier: Modifier=Modifier,
    goodsSpecInfo: GoodsSpecInfo,
    addToCart: () -> Unit,
) {
    val orderModel = SingletonFactory.orderModel
    val confirmModel = SingletonFactory.confirmModel

    // Selects which label follows the add-to-cart text: the free string when true, otherwise the
    // dollar-prefixed price.
    val spendFree = goodsSpecInfo.isSpendFree()
    val orderConfirmInfo by confirmModel.orderConfirmInfo.collectAsState()
    // Recomputed on every recomposition and used twice below: as the button's enable flag and to
    // switch the label between black and white.
    val available = orderModel.checkAvailable(goodsSpecInfo)

    Row(
        modifier = modifier.fillMaxWidth()
            .height(buyCartHeight).shadow(2.dp).background(Color.White)
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The navigator arrives nullable, so the pop runs only when one is supplied; with null the
        // click does nothing.
        RoundBackButton { navigator: Navigator? -> navigator?.pop() }
        // weight(1f) lets the button take all width left after the back button and the 10dp gaps
        // from spacedBy.
        NormalButton(
            modifier = Modifier.weight(1f).height(56.dp),
            color = Color(0xFFFFD86B),
            shape = RoundedCornerShape(10.dp),
            enable = available,
            onclick = addToCart,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                TitleText(
                    text = stringResource(R.string.put_shopping_cart),
                    color = if (available) colorBlack else Color.White,
                    fontSize = 20.sp,
                )
                Spacer(modifier = Modifier.width(6.dp))
                if (spendFree) {
                    Text(
                        text = stringResource(R.string.free),
                        color = colorDRed,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                } else {
                    // A literal dollar sign is followed by whatever getTotalPriceAfterDiscount
                    // returns, unformatted; for example, a return of 12.5 displays as "$12.5".
                    Text(
                        text = "\$${goodsSpecInfo.getTotalPriceAfterDiscount()}",
                        color = colorDRed,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }


        }
    }
}


/**
 * 清空购物车按钮
 */
@Composable
fun WidgetEmptyCart(onClick: () -> Unit) {
    // silenceClick sits on the whole Row, so both the trash icon and the label respond as one
    // target.
    Row(
        Modifier.silenceClick(onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so screen readers rely on the adjacent label. The tint
        // forces the drawable to color333 so it matches the text.
        Image(
            painter = painterResource(R.drawable.v_ic_trashcan),
            contentDescription = null,
            modifier = Modifier.size(21.dp),
            colorFilter = ColorFilter.tint(color333),
        )
        NormalText(
            text = stringResource(R.string.empty_cart),
            color = color333,
            fontSize = size13sp
        )
    }
}

@Composable
fun LayoutCartEmpty() {
    // Float literals give fractional units here: a 31.5dp icon, 6.75dp between icon and message,
    // and 5.85sp text.
    val size = 31.5f.dp
    val spacerSize = 6.75f.dp
    val textSize = 5.85f.sp

    // The full-size Box centers the icon-and-message column both ways in whatever space the cart
    // list leaves.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.spacedBy(spacerSize),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SimpleImage(size, R.drawable.v_ic_cart_empty)
            // The text is full width minus 4dp on each side and capped at two centered lines, so a
            // long translation wraps and stays under the icon rather than widening the column.
            NormalText(
                Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                text = stringResource(id = R.string.no_goods_in_cart_now),
                color = colorMutedBlueGray,
                maxLines = 2,
                fontSize = textSize,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.W400,
            )
        }
    }
}
