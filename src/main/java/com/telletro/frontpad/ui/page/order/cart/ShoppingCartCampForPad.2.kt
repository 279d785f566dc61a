package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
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
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.ui.dialog.WidgetDialog
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.OrderGoodsState
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.color333
import com.telletro.frontpad.ui.style.colorDRed
import com.telletro.frontpad.ui.style.colorYellow
import com.telletro.frontpad.ui.style.size19sp
import com.telletro.frontpad.ui.style.size9sp
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.TitleText
import com.telletro.frontpad.util.time.TimeUtils
import kotlinx.coroutines.launch

/**包含购物车的宽阔部分*/
@Composable
fun WidgetShoppingCartForPad(
	shoppingCartInfo: ShoppingCartInfo,
	selectState: OrderGoodsState,
	showDetail: () -> Unit = {},
	toPay: () -> Unit = {},
) {
	val mainModel = LocalMainModel.current
	val orderModel = LocalOrderModel.current

	// Set by placeCartOrder to open the unconnected prompt below; cleared only by the dialog's
	// button.
	val dialogFlag = remember { mutableStateOf(false) }

	// PLACED lets the button stay visible with an empty cart when the detail is open, so the user
	// can go add more items.
	val isPlaced = selectState == OrderGoodsState.PLACED
	val showCartDetail = orderModel.showCartDetail.collectAsState()
	// 点餐的禁止时间
	val sendTime = orderModel.ayceLastPadSendTimeState.collectAsState()
	val scope = rememberCoroutineScope()
	// 是否显示添加购物项的按钮
	val isShowAddItem = showCartDetail.value && isPlaced || shoppingCartInfo.isEmpty()

	Row(
		modifier = Modifier
			.fillMaxWidth()
			.height(78.dp)
			.background(colorDRed)
			.padding(12.dp),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Start,
	) {
		// 左边的内容点击后显示 shopping cart detail
		Row(
			modifier = Modifier
				.fillMaxHeight()
				.weight(1f)
				.silenceClick(showDetail),
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.Start,
		) {
			Box(
				modifier = Modifier.size(60.dp),
			) {
				Image(
					painter = painterResource(id = R.drawable.ic_shop_car),
					contentDescription = null,
					contentScale = ContentScale.Inside
				)
				// The count badge shows only when there is something to pay for; it sits over the
				// top end of the 60dp icon and grows up to 60dp wide for long counts.
				if (!isShowAddItem)
					Box(
						modifier = Modifier
							.height(22.dp)
							.widthIn(min = 22.dp, max = 60.dp)
							.shadow(2.dp, CircleShape)
							.background(colorYellow, CircleShape)
							.align(Alignment.TopEnd)
					) {
						NormalText(
							Modifier
								.align(Alignment.Center)
								.wrapContentWidth(),
							shoppingCartInfo.count.toString(),
							Color.White,
							size = size9sp,
						)
					}
			}
			// Gap between the icon and the prompt or total price.
			Spacer(modifier = Modifier.width(10.dp))
			if (isShowAddItem)
				Text(
					stringResource(id = R.string.select_products),
					color = Color(0x99FFFFFF),
					fontSize = size19sp
				)
			else
				TitleText(
					text = "$${shoppingCartInfo.totalPriceAfterDiscount}",
					color = Color.White,
				)
		}
		// 右边内容根据情况显示
		if (!(showCartDetail.value) && !shoppingCartInfo.isEmpty()
			|| showCartDetail.value && (isPlaced || !shoppingCartInfo.isEmpty())
		) {
			// While the send countdown is above zero the button is grey, disabled and shows the
			// remaining time as mm:ss; at zero or below it turns yellow and clickable.
			NormalButton(
				modifier = Modifier.size(120.dp, 56.dp),
				color = if (sendTime.value > 0) color333 else colorYellow,
				shape = RoundedCornerShape(12.dp),
				enable = sendTime.value <= 0,
				onClick = {
					// 逻辑：没选商品就前往选商品，否则去下单
					if (isShowAddItem)
						showDetail()
					else {
						// The click handler is not suspending, so the order call runs in a
						// coroutine tied to this composable; it is cancelled if the bar leaves
						// composition.
						scope.launch {
							placeCartOrder(orderModel, mainModel, toPay, shoppingCartInfo, dialogFlag)
						}
					}
				}
			) {
				// Label priority: countdown first, then the add prompt, then the cart text.
				NormalText(
					text = if (sendTime.value > 0) TimeUtils.formatTimeBySecondToMMSS(sendTime.value) else if (isShowAddItem) stringResource(id = R.string.go_to_add) else stringResource(
						id = R.string.cart
					),
					color = if (sendTime.value > 0) Color.White else Color.Black,
					size = size19sp,
					weight = FontWeight.W600
				)
			}
		}
		// 未连接提示
		if (dialogFlag.value) WidgetDialog(
			text = stringResource(R.string.unconnected_prompt),
			positionText = stringResource(R.string.got_it),
			onPosition = { dialogFlag.value = false }
		)
	}
}
