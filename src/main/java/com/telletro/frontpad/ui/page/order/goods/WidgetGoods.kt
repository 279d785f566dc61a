/*
 * Jetpack Compose widgets for the ordering page: category tabs, section headers, a full-width
 * goods row and a compact upsell card. Both goods widgets read the order model from
 * LocalOrderModel and gate each addition behind a stock check and a menu-availability check. When
 * the goods needs an attribute choice (needSelectAttr), the goods goes to toPickSpec; otherwise
 * onCountChange is called with add set to true. The upsell card starts from an OnlineMealVO and
 * looks up the matching Goods by id in the collected orderHomeDataState, so its discount, spec and
 * stock handling depend on that lookup. Discounted items show the reduced price next to the
 * original price drawn with a line through it.
 */
package com.telletro.frontpad.ui.page.order.goods

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evrivex.clientlib.entity.CategoryEntity
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper
import com.telletro.frontpad.data.entity.getUnitPrice
import com.telletro.frontpad.data.entity.needSelectAttr
import com.telletro.frontpad.data.entity.online.OnlineMealVO
import com.telletro.frontpad.ui.page.order.common.CategoryBilingualText
import com.telletro.frontpad.ui.page.order.common.DishDescBilingualText
import com.telletro.frontpad.ui.page.order.common.DishDiscountFlag
import com.telletro.frontpad.ui.page.order.common.DishNameBilingualText
import com.telletro.frontpad.ui.page.order.common.SingleLineNameText
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.DishStyle
import com.telletro.frontpad.ui.style.ThroughText
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorOrange as colorOrange
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size10sp as size10sp
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.style.SizeHint as sizeHint
import com.telletro.frontpad.ui.style.smallButtonSize
import com.telletro.frontpad.ui.widget.DisableButton
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.VerticalFill
import com.telletro.frontpad.ui.widget.WidgetGoodsLabel
import com.telletro.frontpad.ui.widget.WidgetInAndDecrease
import com.telletro.frontpad.ui.widget.WidgetStockFill
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.ext.toastShort
import com.telletro.frontpad.R

@Composable
fun CategoryTypeItem(tabState: Int, category: CategoryEntity) {
    // Only tabState 3 counts as selected. It swaps the inner and outer colours, so the selected
    // tab is white over a grey backdrop and every other tab is grey over a white one.
    val isSelected = tabState == 3
    val backgroundColor = if (isSelected) Color.White else Color(0xFFF5F6F7)
    val topBackground = if (isSelected) Color(0xFFF5F6F7) else Color.White
    // The shape sets which corners of the inner box are rounded. For example, 2 rounds only the
    // bottom-end corner and 1 rounds none; any unlisted value falls back to the same left-rounded
    // shape as 3.
    val shape = when (tabState) {
        1 -> RectangleShape
        3 -> RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp)
        2 -> RoundedCornerShape(bottomEnd = 12.dp)
        4 -> RoundedCornerShape(topEnd = 12.dp)
        else -> RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp)
    }

    // The outer box paints topBackground so the contrasting colour shows through wherever the
    // inner box's shape cuts a corner away.
    Box(modifier = Modifier.background(topBackground), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 54.dp, max = 200.dp)
                .background(backgroundColor, shape)
                .padding(5.dp),
            contentAlignment = Alignment.Center
        ) {
            CategoryBilingualText(category)
        }
    }
}

/**
 * Section header for a category in the goods list; the name is reduced to one line according to
 * the current language state.
 */
@Composable
fun ItemHead(state: LanguageState, category: CategoryEntity) {
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .padding(start = 15.dp, top = 10.dp, bottom = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        BoldText(
            text = getBilingualName1Line(state, category.name, category.cnName),
            color = Color.Black,
            fontSize = sizeHint
        )
    }
}

/**
 * One goods row: image with optional stock badge, name, description, labels, price and a control.
 * The control is a stepper, a spec button or a disabled out-of-stock button.
 */
@Composable
fun WidgetGoodsItem(
    state: LanguageState,
    goods: Goods, onCountChange: (goods: Goods, add: Boolean) -> Unit,
    toPickSpec: (goods: Goods) -> Unit
) {
    val context = LocalContext.current
    val orderModel = LocalOrderModel.current
    val goodsSpec = goods.goodsSpec
    val goodsEntity = goodsSpec.goodsEntity
    // haveSpec routes every "add" path, both the row tap and the yellow button, to toPickSpec
    // instead of incrementing the count directly.
    val haveSpec = goodsEntity.needSelectAttr()

    Row(modifier = Modifier
        .padding(horizontal = 10.dp)
        .fillMaxWidth()
        .silenceClick {
            // Out-of-stock goods ignore the row tap silently, while an unavailable menu shows a
            // toast.
            if (orderModel.isGoodsOutOfStock(goods.goodsSpec)) return@silenceClick
            if (orderModel.checkMenuAvailable(goods)) {
                if (haveSpec) {
                    toPickSpec.invoke(goods)
                } else {
                    onCountChange.invoke(goods, true)
                }
            } else {
                context.toastShort(R.string.menu_unavailable)
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        Box(modifier = Modifier
            .size(DishStyle.SizeDishImage)
            .clip(RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart) {
            WidgetDishImage(url = goodsEntity.image)
            // The remaining-stock badge appears only for goods without attribute choice whose SKU
            // status is 3. A negative remainStockNum hides it.
            if (!haveSpec && goods.goodsSpec.skuEntity.status == 3 && goods.goodsSpec.remainStockNum >= 0) {
                WidgetStockFill(Modifier.align(Alignment.BottomEnd),
                    stockNum = goods.goodsSpec.remainStockNum)
            }
        }
        Column(modifier = Modifier
            .padding(start = 10.dp)
            .heightIn(min = DishStyle.SizeDishImage),
            verticalArrangement = Arrangement.spacedBy(DishStyle.SizeDishInfoPadding),
            horizontalAlignment = Alignment.Start) {
            DishNameBilingualText(state, goodsEntity)
            // Null and empty descriptions both skip the description text entirely.
            if (!goodsEntity.goodsDesc.isNullOrEmpty()) {
                DishDescBilingualText(state, goodsEntity, textSize = size10sp, maxLines = 2)
            }
            WidgetGoodsLabel(goodsEntity.labels)
            // VerticalFill pushes the price row to the bottom of the column, whose minimum height
            // equals the image size.
            VerticalFill()
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (goodsSpec.isDiscount()) {
                    // The discount flag has its own row so it sits above the price line.
                    DishDiscountFlag(PriceStringFormat.formatWithPrice(goodsSpec.getUnitDiscountPercent().toString()))
                }
            }
            Row(horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                if (goodsSpec.isDiscount()) {
                    // The discounted price is formatted to two decimal places, while the
                    // struck-through original uses the spec's unit price as returned.
                    BoldText(text = "$" + PriceStringFormat.formatWithScale2(goodsSpec.getUnitPriceAfterDiscount().toString()),
                        color = colorDRed,
                        fontSize = DishStyle.SizeDishPrice)
                    Spacer(modifier = Modifier.width(4.dp))
                    ThroughText(text = "$" + goodsSpec.getUnitPrice())
                } else {
                    // Without a discount the entity's own unit-price string is shown as is, with
                    // no "$" prefix added here.
                    BoldText(text = goodsEntity.getUnitPrice(),
                        color = colorDRed,
                        fontSize = DishStyle.SizeDishPrice)
                }
                HorizontalFill()
                // The disabled button needs both conditions. If every SKU is out of stock but
                // count is still above zero, the stepper stays visible so the quantity can still
                // be reduced.
                if (goods.goodsSpec.isAllSkuOutOfStock() && goods.goodsSpec.count <= 0) {

                    DisableButton(text = stringResource(R.string.out_of_stock))
                } else {
                    // Goods needing an attribute choice get a button rather than a stepper,
                    // because the quantity depends on the chosen spec.
                    if (haveSpec) {
                        NormalButton(modifier = Modifier.size(width = 72.dp,
                            height = smallButtonSize), color = colorYellow,
                            shape = RoundedCornerShape(50),
                            onclick = {
                                if (orderModel.checkMenuAvailable(goods)) {
                                    toPickSpec.invoke(goods)
                                } else {
                                    context.toastShort(R.string.menu_unavailable)
                                }
                            }) { SelectSpecLabel() }
                    } else {
                        // isUpAvailable only gates the increase control. It is re-evaluated on
                        // each check, so menu-time or stock changes take effect without rebuilding
                        // the row.
                        WidgetInAndDecrease(iconSize = 18.dp, fontSize = size17sp, value = goods.goodsSpec.count, isUpAvailable = {
                                (orderModel.checkMenuAvailable(goods) && !goods.goodsSpec.isSkuOutOfStock())
                            },
                            onNumberChange = { onCountChange.invoke(goods, it) })
                    }
                }
            }
        }
    }
}

/**
 * Compact upsell card built from an OnlineMealVO. Its actions operate on the Goods found for the
 * same id in the order model's home data.
 */
@Composable
fun WidgetUpsellGoodsItem(
    goodsEntity: OnlineMealVO,
    backgroundColor: Color = Color.White,
    onCountChange: (goods: Goods, add: Boolean) -> Unit,
    toPickSpec: (goods: Goods) -> Unit, isDialog: Boolean
) {
    val context = LocalContext.current
    val orderModel = LocalOrderModel.current
    val horizontalPadding = 10.dp
    // Collection starts from an empty wrapper, so on the first composition findGoods can return
    // null and the card renders with no spec, no discount and an empty price.
    val goods by orderModel.orderHomeDataState.collectAsState(
        initial = OrderHomeDataWrapper()
    )
    // The VO id is converted to a string to match the goodsId key used by findGoods.
    val upsellGoods = goods.findGoods(goodsId = goodsEntity.id.toString())
    val goodsSpec = upsellGoods?.goodsSpec
    val specNeedGoods = goodsSpec?.goodsEntity
    // When the lookup fails, needSpec defaults to false, which also allows the VO-based stock
    // badge to show.
    val needSpec = specNeedGoods?.needSelectAttr() ?: false
    // The card is 110 by 150dp inside a dialog and 105 by 135dp elsewhere.
    Column(modifier = Modifier
        .width(if (isDialog) 110.dp else 105.dp)
        .height(if (isDialog) 150.dp else 135.dp)
        .drawBehind {
            // The background is drawn with a corner radius equal to horizontalPadding (10dp),
            // matching the 10dp clip that follows.
            drawRoundRect(backgroundColor,
                cornerRadius = CornerRadius(horizontalPadding.toPx(), horizontalPadding.toPx()))
        }
        .clip(RoundedCornerShape(10.dp))
        .silenceClick {
            // Taps do nothing until the matching Goods has been found in the home data.
            if (upsellGoods == null) return@silenceClick
            if (orderModel.isGoodsOutOfStock(upsellGoods.goodsSpec)) return@silenceClick
            if (orderModel.checkMenuAvailable(upsellGoods)) {
                if (needSpec) {
                    toPickSpec(upsellGoods)
                } else {
                    onCountChange(upsellGoods, true)
                }
            } else {
                context.toastShort(R.string.menu_unavailable)
            }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Box(modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            contentAlignment = Alignment.TopStart) {
            Box(modifier = Modifier
                .align(Alignment.TopCenter)
                .wrapContentSize()
                .padding(top = horizontalPadding),
                contentAlignment = Alignment.TopStart) {
                Box(modifier = Modifier
                    .size(if (isDialog) DishStyle.SizeDishImage else DishStyle.SizeUpsellDishImage)
                    .clip(RoundedCornerShape(10.dp)),
                    contentAlignment = Alignment.TopStart) {
                    WidgetDishImage(url = goodsEntity.image)
                    // Stock for the badge comes from the VO's first specification rather than the
                    // looked-up Goods. It shows only when that entry has repertoryType 2 and a
                    // non-negative repertoryNum.
                    if (!needSpec && !goodsEntity.mealSpecificationVOList.isNullOrEmpty() && goodsEntity.mealSpecificationVOList!![0].repertoryType == 2 && goodsEntity.mealSpecificationVOList!![0].repertoryNum >= 0) {
                        WidgetStockFill(Modifier.align(Alignment.BottomEnd),
                            stockNum = goodsEntity.mealSpecificationVOList!![0].repertoryNum)
                    }
                }

            }
            // The discount flag is placed in the same Box after the image, so it overlays the
            // card's top-start corner.
            WidgetUpsellGoodsDiscount(goodsSpec)

        }
        Column(modifier = Modifier
            .padding(start = 6.dp, top = 15.dp, end = 6.dp)
            .heightIn(min = DishStyle.SizeDishImage),
            verticalArrangement = Arrangement.spacedBy(DishStyle.SizeDishInfoPadding),
            horizontalAlignment = Alignment.Start) {
            // The upsell name is the VO's single name, not the bilingual text used in the full
            // row.
            SingleLineNameText(name = goodsEntity.name,
                txtColor = colorBlack,
                txtSize = if (isDialog) DishStyle.SizeDishName else DishStyle.SizeDishStock)
            if (!goodsEntity.labelList.isNullOrEmpty()) {
                WidgetGoodsLabel(goodsEntity.labelList)
            }
            Row(horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // The discounted price here is shown as returned, without the two-decimal
                // formatting used in the full row.
                if (goodsSpec?.isDiscount() == true) {
                    BoldText(text = "$" + goodsSpec.getUnitPriceAfterDiscount(),
                        color = colorDRed,
                        fontSize = DishStyle.SizeDishStock)
                    Spacer(modifier = Modifier.width(2.dp))
                    ThroughText(text = "$" + goodsSpec.getUnitPrice(), fontSize = size9sp)
                } else {
                    // Falls back to an empty string when no matching Goods was found.
                    BoldText(modifier = Modifier.weight(1F),
                        text = specNeedGoods?.getUnitPrice() ?: "",
                        color = colorOrange,
                        fontSize = DishStyle.SizeDishStock)
                }
                // With no matching Goods this check fails, so the stepper is shown rather than the
                // disabled button.
                if (upsellGoods != null && upsellGoods.goodsSpec.isAllSkuOutOfStock() && upsellGoods.goodsSpec.count <= 0) {
                    DisableButton(modifier = Modifier.weight(1F),
                        text = stringResource(R.string.out_of_stock))
                } else
                    WidgetInAndDecrease(modifier = Modifier
                        .width(56.dp), iconSize = 18.dp,
                        fontSize = size11sp,
                        fontPadding = 4.dp,
                        value = goodsEntity.count,
                        isUpAvailable = {
                            orderModel.findGoodsByGoodsId(goodsEntity.id.toString())?.let { goods ->
                                orderModel.checkMenuAvailable(goods) && !goods.goodsSpec.isSkuOutOfStock()
                            } == true
                        }, onNumberChange = { add ->
                            orderModel.findGoodsByGoodsId(goodsEntity.id.toString())?.let { goods ->
                                if (needSpec) {
                                    if (orderModel.checkMenuAvailable(goods)) {
                                        toPickSpec.invoke(goods)
                                    } else {
                                        context.toastShort(R.string.menu_unavailable)
                                    }
                                } else {
                                    onCountChange.invoke(goods, add)
                                }
                            }
                        })
            }
        }
    }
}

/**
 * Draws a discount-percent flag with rounded top-start and bottom-end corners to fit the card
 * corner. Nothing is drawn for a null spec or when there is no discount.
 */
@Composable
private fun WidgetUpsellGoodsDiscount(goodsSpecInfo: GoodsSpecInfo?) {
    goodsSpecInfo?.let { goodsSpec ->
        if (goodsSpec.isDiscount()) {
            val discountPercent = PriceStringFormat.formatWithPrice(
                goodsSpec.getUnitDiscountPercent().toString()
            )
            DishDiscountFlag(
                percent = discountPercent,
                shape = RoundedCornerShape(topStart = 10.dp, bottomEnd = 10.dp)
            )
        }
    }
}
