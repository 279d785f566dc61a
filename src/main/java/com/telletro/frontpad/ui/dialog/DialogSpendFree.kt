/*
 * Shows a dialog where the customer picks one free item that is unlocked by spending past a
 * threshold. DialogSpendFree reads the rules from the passed entity, the candidate goods from the
 * order model and the cart state from the confirm model. It keeps the chosen rule in local state
 * and hands that rule to FreeGoodsList. FreeGoodsList maps the rule's assIds to goods and computes
 * spend progress from the discounted subtotal. Each FreeGoodsItem turns that progress and the
 * item's stock, menu and cart status into an add button, and all view, add and remove actions go
 * out through the onGoods, onAddCart and onRemove callbacks.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.CommonDialogHead
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.enableVerticalScroll
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size12sp as size12sp
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.style.whiteCorner
import com.telletro.frontpad.ui.widget.WhiteButton
import com.telletro.frontpad.ui.widget.WidgetNetImage
import com.telletro.frontpad.ui.widget.WidgetProgress
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.ui.widget.graphic.WidgetDashLine
import com.telletro.frontpad.util.cents2dollar

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Takes the rule set and an optional starting rule index, where -1 means no rule is preselected.
 * onGoods fires on an item's image, onAddCart on its add button and onRemove on the current free
 * item's remove button. onClose serves both the header close button and dialog dismissal.
 */
@Composable
fun DialogSpendFree(entity : SpendFreeSettingEntity? = null,
                    ruleIndex : Int = -1,
                    onGoods : (GoodsSpecInfo) -> Unit,
                    onAddCart : (GoodsSpecInfo) -> Unit,
                    onRemove : (GoodsSpecInfo) -> Unit,
                    onClose: () -> Unit) {
    val settingModel = LocalSettingModel.current
    val languageState by settingModel.languageState.collectAsState()
    val orderModel = SingletonFactory.orderModel
    val confirmModel = SingletonFactory.confirmModel
    val confirmInfo by confirmModel.orderConfirmInfo.collectAsState()
    // Candidate goods for every rule; each rule later selects its own subset by id in
    // FreeGoodsList.
    val spendFreeGoods = orderModel.getSpendFreeGoods()

    val merchantFreeItemRulesList = entity?.merchantFreeItemRulesList

    // The free item already claimed in the cart, or null. While it is set, the bottom bar shows it
    // and every add button in the list is disabled.
    val goodsInCart = confirmInfo.shoppingCartInfo.withSpendFree
    val rulesAvailable = (merchantFreeItemRulesList != null && merchantFreeItemRulesList.isNotEmpty())

    // remember without keys captures ruleIndex only on first composition, so later changes to
    // entity or ruleIndex do not reset the selection; after that, the tab callback is the only
    // writer. With no rules the index is forced to -1.
    val selectedIndex = remember { mutableStateOf(if (rulesAvailable) ruleIndex else -1) }
    // Holds the rule object that matches selectedIndex; the tab callback updates both together so
    // they stay in step.
    val selectedItem = remember {
        mutableStateOf(
            if (rulesAvailable && ruleIndex >= 0) merchantFreeItemRulesList[ruleIndex] else null
        )
    }

    // The fixed height keeps the dialog size stable while the goods list, given weight 1, takes
    // whatever space the header, rule row and bottom bar leave.
    BaseComposeDialog(modifier = Modifier
        .fillMaxWidth(0.8f)
        .height(452.dp), onDismiss = onClose) {
        CommonDialogHead(
            modifier = Modifier.padding(top = 12.dp, start = 12.dp, end = 12.dp, bottom = 8.dp),
            title = androidx.compose.ui.res.stringResource(com.telletro.frontpad.R.string.spend_choose_a_item),
            onDismiss = onClose
        )
        merchantFreeItemRulesList?.let {
            // Tabs appear only when there is more than one rule. A single rule is shown as a plain
            // threshold line, and the goods list below falls back to it while none is selected.
            if (it.size > 1) {
                FreeRulesList(
                    modifier = Modifier.padding(bottom = 8.dp),
                    list = it,
                    initialIndex = selectedIndex.value
                ){ index, item ->
                    selectedIndex.value = index
                    selectedItem.value = item
                }
            } else if (it.isNotEmpty()) {
                // With a single rule, its threshold is converted from cents and shown as text
                // instead of a tab.
                NormalText(
                    modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
                    text = androidx.compose.ui.res.stringResource(
                        com.telletro.frontpad.R.string.spend_free_item_over_x,
                        cents2dollar(it.first().minimumSpendAmount)
                    ),
                    color = colorDRed,
                    fontSize = size11sp
                )
            }
        }
        // Rule fallback: singleOrNull yields the rule only when exactly one exists. With two or
        // more rules and no tab chosen yet (ruleIndex -1), bean is null and no ids resolve. The
        // list then shows its empty placeholder until a tab is tapped.
        FreeGoodsList(modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
            list = spendFreeGoods,
            entity = entity,
            bean = selectedItem.value ?: merchantFreeItemRulesList?.singleOrNull(),
            onGoods = onGoods,
            onAddCart = onAddCart
            )

        // The bottom bar appears only while a free item sits in the cart, and names it in the
        // current language.
        goodsInCart?.let {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .padding(horizontal = 12.dp, vertical = 0.dp)
                    .background(Color.White),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                NormalText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.6f),
                    text = androidx.compose.ui.res.stringResource(com.telletro.frontpad.R.string.current) + ": " + goodsInCart.getNameAndSpec(
                        languageState
                    ),
                    fontSize = size12sp
                )
                WhiteButton(
                    modifier = Modifier.size(80.dp, 32.dp),
                    text = androidx.compose.ui.res.stringResource(com.telletro.frontpad.R.string.remove),
                    fontSize = size11sp,
                    false,
                    radius = 8.dp,
                ){
                    // Removal is left to the caller; the bar disappears once confirmInfo no longer
                    // reports a free item.
                    onRemove(goodsInCart)
                }
            }
        }
    }
}

/**
 * Draws one tab per rule, labeled with its threshold, and reports taps through onTab. It keeps no
 * selection of its own, so the highlight moves only when the caller recomposes it with a new
 * initialIndex. A null or empty list draws nothing.
 */
@Composable
fun FreeRulesList(modifier: Modifier = Modifier,
                  list: List<SpendFreeSettingEntity.SpendFreeItemBean>?,
                  initialIndex: Int = -1,
                  onTab: (Int, SpendFreeSettingEntity.SpendFreeItemBean) -> Unit){
    if (list.isNullOrEmpty()) return
    // Divider and indicator are emptied, so the selection is shown only by each tab's own
    // background and text color.
    ScrollableTabRow(selectedTabIndex = initialIndex,
        modifier = modifier
            .fillMaxWidth(),
        containerColor = Color.White,
        contentColor = Color.White,
        edgePadding = 12.dp,
        divider = {},
        indicator = {}) {
        list.forEachIndexed{ index, it ->
            val selected = (index == initialIndex)
            // The selected tab gets a filled, bordered rounded box and red text; the others get a
            // plain grey box and grey text.
            val backGround = if (selected) {
                Modifier
                    .background(color = Color(0xFFFFF5D8), shape = RoundedCornerShape(8.dp))
                    .border(BorderStroke(1.dp, Color(0xFFFFD86B)), RoundedCornerShape(8.dp))
            } else {
                Modifier.background(Color(0xFFF5F6F8), shape = RoundedCornerShape(8.dp))
            }

            Tab(selected =  selected,
                modifier = Modifier.padding(end = 8.dp),
                onClick = { onTab(index, it) }) {
                Box(modifier = backGround, contentAlignment = Alignment.Center) {
                    NormalText(
                        text = androidx.compose.ui.res.stringResource(
                            com.telletro.frontpad.R.string.spend_free_item_over_x,
                            cents2dollar(it.minimumSpendAmount)
                        ),
                        color = if (selected) colorDRed else color666,
                        fontSize = size11sp
                    )
                }
            }
        }
    }
}

/**
 * Resolves the rule's associated ids to goods and computes how far the discounted subtotal has
 * reached the rule's minimum. It then lists the matching goods, or an empty-state placeholder when
 * none match.
 */
@Composable
fun FreeGoodsList(modifier: Modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                  list: List<GoodsSpecInfo>?,
                  entity : SpendFreeSettingEntity?,
                  bean: SpendFreeSettingEntity.SpendFreeItemBean?,
                  onGoods : (GoodsSpecInfo) -> Unit,
                  onAddCart : (GoodsSpecInfo) -> Unit
                  ){
    val confirmInfo by SingletonFactory.confirmModel.orderConfirmInfo.collectAsState()
    val goodsInCart = confirmInfo.shoppingCartInfo.withSpendFree
    val subTotal = confirmInfo.subtotalAfterDiscount
    val goodsIds = bean?.assIds?.map { it.toString() }
    // Each id is matched against the candidate list with isSpecById. Ids without a match stay as
    // null entries, so goodsItems keeps one slot per id in the same order. A null bean or null id
    // list yields an empty list.
    val goodsItems = goodsIds?.map { id -> list?.find { it.isSpecById(id) } } ?: emptyList()

    // With no rule the threshold is "0", which sends progress to 0 below and keeps every add
    // button disabled.
    val minimumSpendDollars = bean?.let { rule -> cents2dollar(rule.minimumSpendAmount) } ?: "0"
    val minimumSpendAmount = BigDecimal(minimumSpendDollars)
    val realGoodsSize = goodsItems.size
    // Progress is a percentage floored to whole percent and not capped. Example against a 20.00
    // minimum: a 15.00 subtotal gives 0.75, so 75. A 19.99 subtotal floors to 0.99, so 99, still
    // below 100. A 25.00 subtotal gives 1.25, so 125.
    val progress =  if (minimumSpendAmount> BigDecimal.ZERO) {
        subTotal.divide(minimumSpendAmount, 2, RoundingMode.FLOOR)
            .multiply(BigDecimal(100)).toFloat()
    } else {
        0f
    }
    Column( modifier = modifier
        .background(Color(0xFFF6F7F8))
        .enableVerticalScroll()){
        Spacer(modifier = Modifier.height(12.dp))
        // Counts the resolved goods; zero means no id matched, which also covers the case of no
        // rule.
        val hasRealItem = goodsItems.count { it != null }
        if (hasRealItem == 0) {
            Column(modifier = Modifier
                .fillMaxSize()
                .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                WidgetNetImage(modifier = Modifier.size(72.dp),
                    placeHolder = com.telletro.frontpad.R.drawable.v_ic_spend_placeholder)
                Text(modifier = Modifier.padding(top = 12.dp),
                    text = androidx.compose.ui.res.stringResource(com.telletro.frontpad.R.string.spend_no_items_available),
                    color = color666,
                    fontSize = size13sp)
            }
        } else {
            Column(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .whiteCorner()) {
                goodsItems.forEachIndexed { index, goods ->
                    goods?.let {
                        // enable is true only when no free item is in the cart, so claiming one
                        // disables every other add button. A missing skuId becomes an empty spec
                        // id.
                        FreeGoodsItem(progress, goods, goods.skuEntity.skuId ?: "",
                            goodsInCart == null, onGoods, onAddCart)
                        // The separator check compares against a size that includes unresolved
                        // slots, so a line is drawn after every resolved item except one in the
                        // final slot.
                        if (index < realGoodsSize-1) {
                            WidgetDashLine(modifier = Modifier.padding(horizontal = 14.dp))
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Renders one free goods row: the image, the localized name with its spec, the shared progress bar
 * and an add button whose label and state are decided below.
 */
@Composable
fun FreeGoodsItem(progress: Float,
                  goods: GoodsSpecInfo,
                  specId: String,
                  enable: Boolean = true,
                  onGoods : (GoodsSpecInfo) -> Unit,
                  onAddCart : (GoodsSpecInfo) -> Unit,){
    val orderModel = SingletonFactory.orderModel
    val confirmModel = SingletonFactory.confirmModel
    val settingModel = LocalSettingModel.current
    val languageState by settingModel.languageState.collectAsState()
    val confirmInfo by confirmModel.orderConfirmInfo.collectAsState()
    val specName = goods.getSpecName(languageState, specId)

    // The spec name is appended in parentheses only when it is non-empty; otherwise the bare goods
    // name is shown.
    val name = goods.getName(languageState)  + if (specName.isEmpty()) {
        ""
    } else {
        "($specName)"
    }

    // The button starts as add-to-cart and is enabled only when progress has reached 100 and no
    // free item is claimed. The checks that follow run in order: sold out wins over not available,
    // which wins over in cart. Any of them replaces the label and forces the button off.
    var btnText = androidx.compose.ui.res.stringResource(com.telletro.frontpad.R.string.spend_add_to_cart)
    // 在库存 上下架 在当前自由项  此门槛可用（需要达到门槛的情况下）
    var btnEnabled = if (progress < 100f) {
        false
    } else {
        enable
    }
    if (goods.isSkuOutOfStock()) {
        btnText = androidx.compose.ui.res.stringResource(com.telletro.frontpad.R.string.sold_out)
        btnEnabled = false
    } else if (!orderModel.checkMenuAvailable(goods)) {
        btnText = androidx.compose.ui.res.stringResource(com.telletro.frontpad.R.string.not_available)
        btnEnabled = false
    } else if (confirmInfo.shoppingCartInfo.isUseSpendFree(goods)) {
        btnText = androidx.compose.ui.res.stringResource(com.telletro.frontpad.R.string.in_cart)
        btnEnabled = false
    }

    Row(modifier = Modifier
        .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top ){
        // Tapping the image opens the goods through onGoods, whatever the button state.
        WidgetNetImage(modifier = Modifier
            .size(64.dp)
            .silenceClick { onGoods(goods) },
            url = goods.goodsEntity.image)
        Column(modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            NormalText(text = name, maxLines = 1, fontSize = size11sp)
            Spacer(modifier = Modifier.height(5.dp))
            WidgetProgress(progress = progress)
            Spacer(modifier = Modifier.height(10.dp))
            YellowButton(modifier = Modifier.size(88.dp, 26.dp),
                text = btnText,
                fontSize = size11sp,
                radius = 6.dp,
                enable = btnEnabled){
                onAddCart(goods)
            }
        }
    }
}
