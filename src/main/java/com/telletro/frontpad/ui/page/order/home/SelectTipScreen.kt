/*
 * Shows the order total with a list of tip choices, and turns a tap into the next checkout step.
 * SelectTipScreen reads the order confirmation state from the shared confirm model and passes it
 * to SelectTipPage. The page lays out a SingleSelectGrid whose cells are drawn by WidgetTipOption.
 * Each tap comes back to the screen, which records the chosen index in the model and then either
 * opens custom tip entry or checks payment and opens the pay screen.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.TipType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.data.entity.TipBean
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.RoundBackButton
import com.telletro.frontpad.ui.widget.SecondaryTitleText
import com.telletro.frontpad.ui.widget.SingleSelectGrid
import com.telletro.frontpad.util.log.LocalLog

class SelectTipScreen :Screen {
    @Composable
    override fun Content() {
        // Taken from SingletonFactory rather than a composition local; collecting orderConfirmInfo
        // recomposes the page whenever the model publishes a new value.
        val viewModel = SingletonFactory.confirmModel
        val confirmInfo by viewModel.orderConfirmInfo.collectAsState()
        val nav = LocalNavigator.current
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        SelectTipPage(confirmInfo) { index, tipBean ->
            if(tipBean.type == TipType.Custom){
                // Both branches first record the tapped index through updateTipSelect on the
                // current info and hand the result to updateTips; only the next step differs.
                viewModel.updateTips(confirmInfo.updateTipSelect(index))
                //自定义选择
                nav?.push(InputTipScreen())
            }else{
                viewModel.updateTips(confirmInfo.updateTipSelect(index))
                //直接下单
                scope.launch(Dispatchers.Default) {
                    // Runs on Dispatchers.Default and waits 1000 ms after the selection before
                    // calling checkToPay. The pay screen is pushed only if checkToPay invokes its
                    // callback.
                    delay(1000)
                    viewModel.checkToPay(context) {
                        nav?.push(OrderPayScreen())
                    }
                }

            }
        }
    }
}

/**
 * Log tag for the per-cell debug line in WidgetTipOption.
 */
private const val TAG = "SelectTipPage"

/**
 * An offset of 1 gives awesome and 2 gives great. Every other value, including 0, negatives and
 * anything above 2, gives good.
 */
private fun getDesc(positionOffset: Int): Int {
    return when (positionOffset) {
        1 -> R.string.awesome
        2 -> R.string.great
        else -> R.string.good
    }
}

/**
 * Shared size for the smaller price and rating texts inside a cell.
 */
private val moneySize = 14.sp

/**
 * Holds no state: it reads only the given info and reports taps through onItemSelectListener with
 * the grid index and bean, leaving updates to the caller.
 */
@Composable
fun SelectTipPage(
    info: OrderConfirmInfo,
    onItemSelectListener: (Int, TipBean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this box all the height left after the back button, so the amount and
        // tips are centred above a button at the bottom.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    NormalText(text = stringResource(id = R.string.order_amount_simple), fontSize = 19.sp)
                    BoldText(
                        modifier = Modifier.padding(start = 6.dp),
                        text = info.getTotalPayAmount(),
                        color = colorDRed,
                        fontSize = 27.sp
                    )
                }
                SecondaryTitleText(
                    modifier = Modifier.padding(vertical = 16.dp),
                    text = stringResource(id = R.string.please_select_tip)
                )

                // Only amount and percent tips get a rating description
                val tipOptionList = info.tipList.filter { it.type == TipType.Amount || it.type == TipType.Percent }
                // positionOffset subtracts the index, counted over the whole tipList, from the
                // number of Amount and Percent entries. With three such entries listed first,
                // indexes 0, 1 and 2 give offsets 3, 2 and 1, so the labels run good, great,
                // awesome. An entry of another type listed earlier lowers the offsets after it by
                // one.
                SingleSelectGrid(
                    modifier = Modifier.fillMaxWidth(),
                    list = info.tipList,
                    fixCount = 1,
                    contentPadding = 12.dp,
                    initIndex = info.currentTip,
                    onSelectChange = onItemSelectListener
                ) { tipBean, isSelect, index ->
                    WidgetTipOption(
                        modifier = Modifier.align(Alignment.Center),
                        bean = tipBean,
                        positionOffset = tipOptionList.size - index,
                        isSelect = isSelect
                    )
                }
            }
        }
        RoundBackButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 26.dp),
            text = stringResource(id = R.string.back_order)
        ) {
            // Pops screens until an OrderConfirmScreen is on top; because the navigator is
            // nullable, nothing happens when none is supplied.
            it?.popUntil { screen -> screen is OrderConfirmScreen }
        }
    }
}

/**
 * The layout is chosen by type. Percent shows the name with price and rating in a right-hand
 * column, Amount shows the price with the rating, and any other type shows only its name.
 */
@Composable
private fun WidgetTipOption(
    modifier: Modifier = Modifier,
    bean: TipBean,
    positionOffset: Int,
    isSelect: Boolean = false
) {
    // Runs on every recomposition of every cell.
    LocalLog.d(TAG, "WidgetTipsOption: tipBean=$bean positionOffset=$positionOffset")
    val shape = RoundedCornerShape(12.dp)
    // Selection swaps fill and border together, matching the red text used for selected cells
    // below.
    val backgroundColor = if (isSelect) Color(0xFFFFF5D8) else Color(0xFFF5F6F8)
    val borderColor = if (isSelect) Color(0xFFFFD86B) else Color(0xFFE3E6EA)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(color = backgroundColor, shape = shape)
            .border(width = 1.dp, color = borderColor, shape = shape)
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (bean.type == TipType.Percent) {
            Text(
                text = bean.tipName,
                color = if (isSelect) colorDRed else Color.Black,
                fontSize = 20.sp
            )
            HorizontalFill()
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Plain string comparison: only exactly "0.00" hides the price, so "0" or "0.0"
                // would still be shown.
                if (bean.tipPrice != "0.00") {
                    Text(
                        text = "$" + bean.tipPrice,
                        color = if (isSelect) colorDRed else color666,
                        fontSize = moneySize
                    )
                }
                Text(
                    text = stringResource(id = getDesc(positionOffset)),
                    color = if (isSelect) colorDRed else color666,
                    fontSize = moneySize
                )
            }
        } else if (bean.type == TipType.Amount) {
            Text(
                text = "$" + bean.tipPrice,
                color = if (isSelect) colorDRed else Color.Black,
                fontSize = 20.sp
            )
            HorizontalFill()
            Text(
                text = stringResource(id = getDesc(positionOffset)),
                color = if (isSelect) colorDRed else color666,
                fontSize = moneySize
            )
        } else {
            Text(
                text = bean.tipName,
                color = if (isSelect) colorDRed else Color.Black,
                fontSize = 20.sp
            )
        }
    }
}
