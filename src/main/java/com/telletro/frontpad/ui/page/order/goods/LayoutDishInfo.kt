/*
 * Composables that draw dish rows on the order page, one path for dishes still being picked
 * (GoodsSpecInfo) and one for goods already on an order (OrderGoodsBeanCompact). WidgetDishList
 * and WidgetExitOrderGoodsList each turn a list into a column, and every row fills the image,
 * overlay and goodsInfo slots of LayoutGoodsContainer. The display language comes from
 * LocalSettingModel for both row types, and editable rows also read the cart held by
 * SingletonFactory.confirmModel. No state is held here: fold toggles, spec picks and count changes
 * go back to the caller through callbacks, and the caller must pass in new data for the screen to
 * change.
 */
package com.telletro.frontpad.ui.page.order.goods

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.OrderGoodsBeanCompact
import com.telletro.frontpad.data.entity.needSelectAttr
import com.telletro.frontpad.data.entity.sumPriceWithBeforeDiscount
import com.telletro.frontpad.ui.page.order.common.DishDescBilingualText
import com.telletro.frontpad.ui.page.order.common.DishDiscountFlag
import com.telletro.frontpad.ui.page.order.common.WidgetDishAttrText
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.DishStyle
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ThroughText
import com.telletro.frontpad.ui.style.Color333 as color333
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.style.Size10sp as size10sp
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size12sp as size12sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.smallButtonSize
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.VerticalFill
import com.telletro.frontpad.ui.widget.WidgetInAndDecrease
import com.telletro.frontpad.ui.widget.WidgetStock
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.cents2dollar
import java.math.BigDecimal

/**
 * Draws a column of editable dish rows that can fold to a short preview. The caller owns the
 * isFolded flag and must flip it in onFolded, since nothing here stores it.
 */
@Composable
fun WidgetDishList(
    modifier: Modifier = Modifier,
    specInfoList: List<GoodsSpecInfo>,
    editSpec: Boolean = false,
    isFolded: Boolean = false,
    onFolded: (Boolean) -> Unit = {},
    toPickSpec: (GoodsSpecInfo) -> Unit = {},
    onCountChange: (GoodsSpecInfo, Boolean) -> Unit = { _, _ -> }
) {
    // Counted from the full list before folding, so the "total count" label still shows every item
    // while only two are visible.
    val itemCount = specInfoList.size
    // When folded only the first two items are shown
    val itemList =
        if (isFolded) specInfoList.filterIndexed { index, _ ->
            index < 2
        }
        else specInfoList
    // The fold overlay appears only when something is hidden: 5 items folded gives 2 rows plus an
    // overlay reading 5, while 2 items folded gives both rows and no overlay.
    val showFold: Boolean = isFolded && itemCount > 2
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The extra 10dp at the bottom gives the overlay's gradient and label room below the last
        // visible row.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = if (showFold) 10.dp else 0.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            itemList.forEach {

                // Callbacks are passed on unchanged, so every row reports to the same handlers and
                // the caller tells items apart by the GoodsSpecInfo argument.
                WidgetDishItem(it, editSpec, toPickSpec, onCountChange)

            }

        }

        // Placed after the Column inside the same Box, so it is drawn on top of the rows.
        if (showFold) {
            // An 88dp tap area over the bottom of the list. showFold requires isFolded to be true,
            // so the click always calls onFolded(false), asking the caller to unfold.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(88.dp)
                    .silenceClick {
                        onFolded.invoke(!isFolded)
                    }
            ) {
                // A 38dp strip that blends from nearly transparent white to solid white, fading
                // out the rows underneath the label.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color(0x22FFFFFF),
                                    Color(0xEEFFFFFF),
                                    Color.White
                                )
                            )
                        )
                        .height(38.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Row(
                        modifier = Modifier.wrapContentSize(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Shows itemCount, the size of the whole list, not the two rows on
                        // display.
                        Text(
                            text = stringResource(R.string.meals_total_count, itemCount),
                            color = color333,
                            fontSize = size12sp
                        )
                        Image(
                            painter = painterResource(R.drawable.iv_arrow_right),
                            contentDescription = null,
                            Modifier.size(10.dp),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
            }

        }

    }
}


/**
 * Lists the goods of an existing order read-only, one WidgetOrderBeanItem per entry with 10dp
 * between them. It takes no callbacks, so these rows cannot be changed from here.
 */
@Composable
fun WidgetExitOrderGoodsList(
    modifier: Modifier = Modifier,
    goodsList: List<OrderGoodsBeanCompact>,
) {

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        goodsList.forEach {

            WidgetOrderBeanItem(it)

        }

    }
}

/**
 * Draws one dish being ordered, with an overlay for unmet minimum spend, a description,
 * attributes, stock and discount badges, a price and a count stepper. The count shown comes
 * straight from specInfo.count, so a change only appears after the caller updates specInfo in
 * response to onCountChange.
 */
@Composable
fun WidgetDishItem(
    specInfo: GoodsSpecInfo,
    editSpec: Boolean = false,
    toPickSpec: (GoodsSpecInfo) -> Unit = {},
    onCountChange: (GoodsSpecInfo, isAdd: Boolean) -> Unit,
) {

    val settingModel = LocalSettingModel.current
    val language = settingModel.languageState.collectAsState()
    // Collected so the row recomposes whenever the cart changes. Only the minimum-spend overlay
    // reads it.
    val shoppingCart = SingletonFactory.confirmModel.orderConfirmInfo.collectAsState()
    val goodsEntity = specInfo.goodsEntity
    val isSpendFree = specInfo.isSpendFree()
    // Spend-free items put their spec into the title, and other items show only the name.
    val title = if (isSpendFree) {
        specInfo.getNameAndSpec(language.value)
    } else {
        specInfo.getName(language.value)
    }

    LayoutGoodsContainer(
        image = goodsEntity.image,

        overlay = {
            // Free item is shaded while the cart subtotal is below the minimum spend
            if (isSpendFree) {
                // The threshold is stored in cents and converted with cents2dollar. When spendFree
                // or its amount is null the string falls back to "0", so the threshold becomes
                // zero.
                val minimumSpendAmount =
                    specInfo.spendFree?.minimumSpendAmount?.cents2dollar() ?: "0"
                val minimumSpendAmountPrize = BigDecimal(minimumSpendAmount)
                // BigDecimal comparison by value. For example, a threshold that converts to 20
                // with a cart subtotal of 15 draws the "not eligible" shade, and a subtotal of 20
                // or more hides it.
                if (shoppingCart.value.subtotalAfterDiscount < minimumSpendAmountPrize) {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(color = Color(0x80FFFFFF), RoundedCornerShape(10.dp))
                    ) {
                        Text(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .background(color = Color(0xB2222222), RoundedCornerShape(4.dp))
                                .padding(horizontal = 6.dp, vertical = 4.dp),
                            text = stringResource(R.string.not_eligible),
                            fontSize = size12sp,
                            color = Color.White
                        )
                    }
                }
            }
        },
        goodsInfo = {
            BoldText(
                text = title,
                fontSize = DishStyle.SizeDishName,
                maxLines = 1
            )
            if (!editSpec && !goodsEntity.goodsDesc.isNullOrEmpty()) {
                // The description is hidden while editing specs and when goodsDesc is null or
                // empty, and it is limited to two lines.
                DishDescBilingualText(
                    languageState = language.value,
                    goods = goodsEntity,
                    textSize = size10sp,
                    maxLines = 2
                )
            }
            if (goodsEntity.needSelectAttr()) {
                // Shown only for goods that need an attribute choice. With editSpec true, taps go
                // to toPickSpec.
                WidgetDishAttrText(
                    languageState = language.value,
                    specInfo = specInfo,
                    enableEdit = editSpec,
                    toPickSpec = toPickSpec,
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The remaining-stock badge appears only for stock-limited specs.
                if (specInfo.limitStock()) {
                    WidgetStock(stockNum = specInfo.remainStockNum)
                    Spacer(modifier = Modifier.width(4.dp))
                }
                // A spend-free item never shows the discount badge, even if isDiscount() is true,
                // because its price is shown as free.
                if (!isSpendFree && specInfo.isDiscount()) {
                    DishDiscountFlag(
                        percent = PriceStringFormat.formatWithPrice(specInfo.getUnitDiscountPercent().toString())
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
            }
            VerticalFill()
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // There are three price cases, checked in order. Free wins over a discount, a
                // discount shows the reduced total with the original total struck through, and
                // otherwise only the full total is shown.
                if (isSpendFree) {
                    BoldText(
                        text = stringResource(R.string.free),
                        color = colorDRed,
                        fontSize = DishStyle.SizeDishPrice,
                    )

                } else if (specInfo.isDiscount()) {
                    BoldText(
                        text = "$" + specInfo.getTotalPriceAfterDiscount(),
                        color = colorDRed,
                        fontSize = DishStyle.SizeDishPrice,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    ThroughText(
                        text = "$" + specInfo.getTotalPrice(),
                        fontSize = DishStyle.SizeDishPrice2,
                    )
                } else {
                    BoldText(
                        text = "$" + specInfo.getTotalPrice(),
                        color = colorDRed,
                        fontSize = DishStyle.SizeDishPrice,
                    )
                }
                // Pushes the stepper to the right end of the row.
                HorizontalFill()

                // A spend-free item can be raised only while its count is below 1, so it stops at
                // one unit, while other items have no upper limit here. onNumberChange does not
                // change the count itself: it reports the item and the direction to the caller.
                WidgetInAndDecrease(
                    iconSize = smallButtonSize,
                    fontSize = size17sp,
                    value = specInfo.count,
                    isUpAvailable = {
                        !isSpendFree || specInfo.count < 1
                    },
                    onNumberChange = { isAdd ->
                        onCountChange(specInfo, isAdd)
                    },
                )
            }
        }
    )
}

/**
 * Draws one line of a placed order: name with quantity, chosen attributes, a discount badge and
 * the stored price. goodsEntity is nullable, so the image, name and attribute row all allow it to
 * be missing.
 */
@Composable
fun WidgetOrderBeanItem(
    goodsBean: OrderGoodsBeanCompact
) {
    val settingModel = LocalSettingModel.current
    val language = settingModel.languageState.collectAsState()
    val goodsEntity = goodsBean.goodsEntity
    val goods = goodsBean.orderGoodsBean

    // A null discount percent gets "0" as its fallback. toBigDecimal throws NumberFormatException
    // if the stored string is not numeric.
    val discountPercent =
        CommonUtil.checkNull(goods.foodDiscountPercent, "0").toBigDecimal()
    // Only a percent above zero counts as a discount, so "0" or a negative value gives the plain
    // price layout.
    val isDiscount =
        discountPercent > BigDecimal.ZERO
    LayoutGoodsContainer(
        image = goodsEntity?.image,
        goodsInfo = {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top

            ) {
                // Built from the entity's name fields, which are null when the entity is missing.
                val name = getBilingualName1Line(
                    language.value,
                    goodsEntity?.name,
                    goodsEntity?.enName
                )
                // weight(1f) lets the name take the remaining width and wrap to two lines, keeping
                // the quantity visible at the right.
                BoldText(
                    modifier = Modifier.weight(1f),
                    text = name,
                    fontSize = DishStyle.SizeDishName,
                    maxLines = 2
                )
                // The quantity is read from orderGoodsBean directly, the same object that goods
                // refers to.
                NormalText(
                    text = "x" + goodsBean.orderGoodsBean.quantity,
                    color = color666,
                    fontSize = size15sp,
                )
            }
            if (goodsEntity != null && goodsEntity.needSelectAttr()) {
                // The attribute summary is built from the order line itself and is shown only when
                // the entity exists and needs attribute selection.
                NormalText(
                    modifier = Modifier.fillMaxWidth(),
                    text = goodsBean.getSelectAttrDesc(state = language.value),
                    color = colorLGray,
                    maxLines = 2,
                    fontSize = size11sp
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge uses the discount percent stored on the order line, not one recomputed
                // from the current goods.
                if (isDiscount) {
                    DishDiscountFlag(
                        percent = PriceStringFormat.formatWithPrice(discountPercent.toString())
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
            }
            VerticalFill()
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A discounted line shows sumPrice as stored, next to the pre-discount total
                // formatted to two decimal places and struck through. An undiscounted line shows
                // sumPrice alone.
                if (isDiscount) {
                    BoldText(
                        text = "$" + goods.sumPrice,
                        color = colorDRed,
                        fontSize = DishStyle.SizeDishPrice,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    ThroughText(
                        text = "$" + PriceStringFormat.formatWithScale2(
                            goods.sumPriceWithBeforeDiscount()
                                .toString()
                        ),
                        fontSize = DishStyle.SizeDishPrice2,
                    )
                } else BoldText(
                    text = "$" + goods.sumPrice,
                    color = colorDRed,
                    fontSize = DishStyle.SizeDishPrice,
                )
            }
        }
    )
}// end WidgetOrderBeanItem
