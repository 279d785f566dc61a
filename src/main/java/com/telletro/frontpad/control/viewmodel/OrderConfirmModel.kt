/*
 * Drives order confirmation around one OrderConfirmInfo state holding cart, dine method, notes,
 * tips and discounts; every edit replaces it with a copy whose key is one higher. The init
 * collectors pass cart and pay-config changes through OrderConfirmInfoCreator and
 * OrderConfirmInfoCollector, each account to UserInfoUpdater and each chosen table to
 * DinnerTableChangeHandler. startPay runs the card payment, refunds a partial one and, on full
 * payment, records it and submits the order; retrySendOrder resends a failed order create.
 * payState and submitState carry progress to the UI.
 */
package com.telletro.frontpad.control.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.PaymentSettingsBean
import com.evrivex.clientlib.entity.PaymentTaxVO
import com.evrivex.clientlib.entity.PaymentTipBean
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.AppDataCenter
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.constants.SubmitOrderResult
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.ExitOrderInfo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.data.entity.addPaymentRecord
import com.telletro.frontpad.transfer.http.request.ReqEarnPoints
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.transfer.http.silenceDeal
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.ui.state.CardSwipeState
import com.telletro.frontpad.ui.state.PayState
import com.telletro.frontpad.ui.state.SubmitState
import com.telletro.frontpad.util.dollar2cents
import com.telletro.frontpad.util.payment1.PayCardCommonUtils
import com.telletro.frontpad.util.payment1.PayInfoLogDataExt
import com.telletro.frontpad.util.print.PrintTools
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 订单确认：下单方式、人数、备注、小费、优惠券与积分、支付、下单与打印
 */
class OrderConfirmModel : MemberModel() {

    val orderModel get() = SingletonFactory.orderModel
    val settingModel get() = SingletonFactory.settingModel

    /**
     * Existing order for the selected table; startPay passes its orderInfoBean into makeOrder, and
     * completeOrder clears it.
     */
    internal val _exitOrder = MutableStateFlow<ExitOrderInfo?>(null)
    val exitOrder: StateFlow<ExitOrderInfo?> = _exitOrder.asStateFlow()
    /**
     * Runs from PAY_START to PAY_FAILED, PAY_SUBMIT_RETRY or the print states; prepareConfirm,
     * checkToPay and startPay set it back to PAY_START.
     */
    val payState = MutableStateFlow(PayState.PAY_START)
    val submitState = MutableStateFlow(SubmitState.SUBMIT_START)
    internal val _swipeStatus = MutableStateFlow<CardSwipeState>(CardSwipeState.Init)
    val swipeStatus: StateFlow<CardSwipeState> = _swipeStatus.asStateFlow()
    /**
     * Outlives each order: completeOrder builds the fresh state with this mode, so the last chosen
     * method carries over.
     */
    private val _orderModeState = MutableStateFlow(DineMethod.DINE_IN)
    val orderModeState: StateFlow<DineMethod> = _orderModeState.asStateFlow()
    val autoShowMemberBenefits = MutableStateFlow(true)
    // Built after the states above, which OrderConfirmInfo reads when it is made.
    val orderConfirmInfo = MutableStateFlow(OrderConfirmInfo(this))

    /**
     * memberEarnPoints and startPrint do nothing while this is null; completeOrder clears it.
     */
    var orderBean: OrderInfoBean? = null
    var userInfo: AccountEntity? = null

    init {
        viewModelScope.launch {
            // combine waits for a first value from both flows, so nothing is built until a
            // non-null pay config arrives; after that every cart or config change yields a new
            // value.
            combine(orderModel.shoppingCartInfoState, SingletonFactory.repository.payConfig.filterNotNull(), OrderConfirmInfoCreator(this@OrderConfirmModel))
                .collect(OrderConfirmInfoCollector(this@OrderConfirmModel))
        }
        viewModelScope.launch {
            // Null accounts are filtered out, so UserInfoUpdater only ever receives an account.
            SingletonFactory.mainModel.accountState.filterNotNull().collect { UserInfoUpdater(this@OrderConfirmModel)(it) }
        }
        viewModelScope.launch {
            // Each table gets its own child coroutine under QueryExitOrderExceptionHandler, so a
            // failing handler neither stops this collector nor holds up the next table, and quick
            // table changes can leave several running at once.
            settingModel.selectTable.filterNotNull().collect { table ->
                viewModelScope.launch(QueryExitOrderExceptionHandler()) { DinnerTableChangeHandler(this@OrderConfirmModel)(table) }
            }
        }
    }

    /**
     * Starts from the current value, so fields not set here, such as notes, customer count and
     * currentTip, carry over; missing tip or tax settings become default beans, a missing fee flag
     * 0 and its fee "0.0". The key bump, say 4 to 5, makes each copy differ from the old value, so
     * the StateFlow emits it even when nothing else changed.
     */
    fun createOrderConfirmInfo(cartData: ShoppingCartInfo, setting: PaymentSettingsBean, happyHour: HappyHourSettingEntity?): OrderConfirmInfo {
        val info = orderConfirmInfo.value
        return info.copy(
            key = info.key + 1,
            dineMethod = _orderModeState.value,
            shoppingCartInfo = cartData,
            tipList = emptyList(),
            tipConfig = setting.tipVO ?: PaymentTipBean(),
            taxConfig = setting.taxVO ?: PaymentTaxVO(),
            serviceFeeSettings = setting.serviceFeeSettingList,
            posTransactionFeeEnable = setting.posTransactionFeeEnable ?: 0,
            posTransactionFee = setting.posTransactionFee ?: "0.0",
            orderHappyHour = happyHour
        )
    }

    /**
     * Sets the mode state first, then drops any tip choice, tipList empty and currentTip -1, in
     * the same key-bumped copy.
     */
    fun updateOrderMode(mode: DineMethod) {
        _orderModeState.value = mode
        orderConfirmInfo.update { it.copy(dineMethod = mode, tipList = emptyList(), currentTip = -1, key = it.key + 1) }
    }

    /**
     * Only DINE_IN flips to WALK_IN; every other mode, WALK_IN included, goes to DINE_IN.
     */
    fun switchOrderMode() = updateOrderMode(if (_orderModeState.value == DineMethod.DINE_IN) DineMethod.WALK_IN else DineMethod.DINE_IN)

    fun updateCustomerNumber(number: Int) = orderConfirmInfo.update { it.copy(customerNumber = number, key = it.key + 1) }

    fun updateNotes(notes: String) = orderConfirmInfo.update { it.copy(notes = notes, isNotesEdited = true, key = it.key + 1) }

    fun updatePlateNumber(number: String) = orderConfirmInfo.update { it.copy(tagNumber = number, key = it.key + 1) }

    /**
     * Replaces the whole state without bumping key; a value equal to the current one is not
     * emitted, so callers must pass a changed copy.
     */
    fun updateTips(info: OrderConfirmInfo) {
        orderConfirmInfo.value = info
    }

    /**
     * True only when the tipSelection setting is on, tipEnable is 1 and tipList has entries.
     */
    fun needSelectTips(): Boolean =
        settingModel.settingState.value.tipSelection && orderConfirmInfo.value.run { tipConfig.tipEnable == 1 && tipList.isNotEmpty() }

    /**
     * 是否达到最低消费
     */
    fun checkSubtotal(setting: SettingStateVo): Boolean =
        !setting.isLimitOrderAmount || orderConfirmInfo.value.subtotal >= BigDecimal(setting.minimumOrderAmount)

    /**
     * Resets both progress states, then reloads the existing order in the background.
     */
    fun prepareConfirm() {
        payState.value = PayState.PAY_START
        submitState.value = SubmitState.SUBMIT_START
        refreshExitOrder()
    }

    suspend fun queryExitOrder() {
        settingModel.selectTable.value?.let { queryExitOrder(it) }
    }

    /**
     * A failed lookup goes to QueryExitOrderExceptionHandler rather than escaping the scope.
     */
    fun refreshExitOrder() {
        viewModelScope.launch(QueryExitOrderExceptionHandler()) { queryExitOrder() }
    }

    /**
     * Only saveStatus 0 counts as already submitted.
     */
    internal fun isSubmittedOrderGoods(bean: OrderInfoBean.OrderGoodsBean) = bean.saveStatus == 0

    /**
     * Without a member id nothing is launched; otherwise UpdateCouponAction receives the member
     * id, merchant id and current state, and a null couponVo is passed on as is.
     */
    fun updateCoupon(couponVo: CouponVo?, onSuccess: (() -> Unit)? = null) {
        val memberId = memberInfoState.value?.id ?: return
        viewModelScope.launch {
            UpdateCouponAction(couponVo, this@OrderConfirmModel, orderConfirmInfo.value, memberId, AppDataCenter.getMerchantId(), onSuccess)(this)
        }
    }

    /**
     * Needs both a member and its id; if either is missing nothing is sent and onSuccess is never
     * called.
     */
    fun updateUsePoints(isUse: Boolean, onSuccess: () -> Unit) {
        val member = memberInfoState.value ?: return
        val memberId = member.id ?: return
        viewModelScope.launch {
            updateUsePointsRequest(isUse, orderConfirmInfo.value, member, memberId, AppDataCenter.getMerchantId(), onSuccess)
        }
    }

    /**
     * 取消已用的优惠券与积分
     */
    fun cancelOrderDiscount(resetInfo: Boolean) {
        // Captured before the optional reset below, so the cancel action still sees the discounts
        // that were applied.
        val info = orderConfirmInfo.value
        if (!info.isUseDiscount()) return
        // The server-side cancel needs a member id and runs asynchronously; the local reset below
        // happens at once either way, even without a member.
        memberInfoState.value?.id?.let { memberId ->
            viewModelScope.launch(CancelOrderDiscountExceptionHandler()) {
                CancelOrderDiscountAction(info, this@OrderConfirmModel, memberId, AppDataCenter.getMerchantId())(this)
            }
        }
        if (resetInfo) orderConfirmInfo.value = info.cancelDiscount()
    }

    fun submitOrderNoPay(context: Context, onSuccess: () -> Unit) {
        // Returns without touching submitState when no table is selected.
        val table = settingModel.selectTable.value ?: return
        submitState.value = SubmitState.SUBMIT_START
        viewModelScope.launch { SubmitOrderNoPayAction(table, this@OrderConfirmModel, onSuccess, context)(this) }
    }

    fun checkToPay(context: Context, onReady: () -> Unit) {
        payState.value = PayState.PAY_START
        _swipeStatus.value = CardSwipeState.Init
        // onReady runs synchronously, before the card flow starts.
        onReady()
        startPay(context)
    }

    fun startPay(context: Context) {
        payState.value = PayState.PAY_START
        val info = orderConfirmInfo.value
        // Built from the state at this moment; later edits to orderConfirmInfo do not reach this
        // payment.
        val order = info.makeOrder(_exitOrder.value?.orderInfoBean, true, true, customerInfo)
        // Payable and actual amounts are both getTotalPayAmount, while this tip-free base and the
        // tip are also passed separately as Long cents.
        val baseAmount = info.getTotalAmountNoTips()
        val logData = PayInfoLogDataExt(
            uuid = UUID.randomUUID().toString(), orderId = order.orderId, payableAmount = info.getTotalPayAmount(),
            actualAmount = info.getTotalPayAmount(), baseAmount = baseAmount.toString(), tipAmount = info.tipAmount.toString()
        )
        PayCardCommonUtils.toPay(
            order.orderId, context, info.getTotalPayAmount(), info.getTotalPayAmount(),
            baseAmount.dollar2cents().toLong(), info.tipAmount.dollar2cents().toLong(), logData, false,
            StartCardPayCallback(logData, { paidOrder, cardResult ->
                if (cardResult == null) {
                    // No card result at all means the payment failed outright.
                    payState.value = PayState.PAY_FAILED
                } else if (!cardResult.isPayComplete()) {
                    // A result that is not fully paid is refunded for the amounts it reports, and
                    // StartPayPartialHandler gets the outcome.
                    refundOrder(context, cardResult, StartPayPartialHandler(this))
                } else {
                    // The payment record is attached first, so the order sent to the server
                    // already carries it.
                    paidOrder.addPaymentRecord(info, cardResult)
                    viewModelScope.launch {
                        submitOrderAfterPay(paidOrder, orderCreateParam(context, paidOrder), StartPayResultHandler(this@OrderConfirmModel, context, cardResult))
                    }
                }
            }, order, this)
        )
    }

    /**
     * type is "0" when orderId is null or empty and "2" otherwise; sn falls back to an empty
     * string when no print device is stored.
     */
    private fun orderCreateParam(context: Context, order: OrderInfoBean) = mapOf(
        "data" to GsonUtil.jsonToString(order),
        "type" to if (TextUtils.isEmpty(order.orderId)) "0" else "2",
        "sn" to (SPTools.getPrintDevice(context)?.serialNumber ?: "")
    )

    /**
     * 下单失败时重试，仍失败则按断线处理
     */
    internal suspend fun retrySendOrder(orderInfo: OrderInfoBean, orderCreateParam: Map<String, String>, callback: (SubmitOrderResult) -> Unit) {
        // At most RETRY_TIMES attempts, each after a RETRY_DELAY_MS pause, the first included;
        // with 3 and 2000 ms, Disconnect comes after about 6 seconds of waiting plus send time.
        payState.value = PayState.PAY_SUBMIT_RETRY
        repeat(RETRY_TIMES) {
            delay(RETRY_DELAY_MS)
            var sent = false
            try {
                // sent turns true only once sendData has returned, so an exception thrown later by
                // the callback is rethrown rather than causing a second order create.
                callback(SubmitOrderResult.Success(TransferHelper.sendData<OrderInfoBean>("order/create", orderCreateParam).also { sent = true }))
                return
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still stops.
                if (e is CancellationException || sent) throw e
                // A CustomException ends retrying at once as Failed; any other exception moves on
                // to the next attempt.
                if (e is CustomException) {
                    callback(SubmitOrderResult.Failed(e))
                    return
                }
            }
        }
        callback(SubmitOrderResult.Disconnect)
    }

    fun refundOrder(context: Context, cardResult: CardResultBean?, onRefunded: ((Boolean) -> Unit)? = null) {
        // A null result has nothing to refund, and onRefunded is never called.
        cardResult ?: return
        // The amount is base plus tip in cents, each missing part counted as zero, so a result
        // without baseAmount refunds only its tip.
        PayCardCommonUtils.toRefund(
            null, cardResult.transId, context, (cardResult.baseAmount?.dollar2cents()?.toLong() ?: 0) +
                (cardResult.tipAmount?.dollar2cents()?.toLong() ?: 0), 0, false, RefundOrderCallback(onRefunded)
        )
    }

    fun memberEarnPoints() {
        val memberId = memberInfoState.value?.id ?: return
        val order = orderBean ?: return
        viewModelScope.launch {
            // Points are earned on the tip-free total in cents for orderBean's order; the reply
            // goes only to MemberEarnPointsLogger through silenceDeal.
            orderService.earnPoints(
                ReqEarnPoints(orderConfirmInfo.value.getTotalAmountNoTips().dollar2cents(), AppDataCenter.getMerchantId(), order.orderId, memberId)
            ).silenceDeal(callback = MemberEarnPointsLogger)
        }
    }

    fun startPrint(context: Context) {
        val order = orderBean ?: return
        val shop = SPTools.getShopInfo(context) ?: return
        // Reached only when both orderBean and shop info exist, else payState stays as it was;
        // code 0 then gives PAY_PRINT_SUCCESS and any other code PAY_PRINT_FAILED.
        payState.value = PayState.PAY_PRINT_START
        PrintTools.printCheckoutReceipt(context, shop, order) { code, _ ->
            payState.value = if (code == 0) PayState.PAY_PRINT_SUCCESS else PayState.PAY_PRINT_FAILED
        }
    }

    /**
     * 订单完成或取消后，重置为新订单
     */
    fun completeOrder() {
        // payState and submitState are left as they are; prepareConfirm resets them for the next
        // order.
        orderBean = null
        _exitOrder.value = null
        orderConfirmInfo.value = OrderConfirmInfo(this, dineMethod = _orderModeState.value)
    }

    fun cancelOrder() {
        // Must run before completeOrder, whose fresh state has no discounts and would make this
        // return at once; false skips its own reset, since completeOrder replaces the state
        // anyway.
        cancelOrderDiscount(false)
        completeOrder()
    }

    private companion object {
        /**
         * Together these set how long retrySendOrder waits before reporting Disconnect.
         */
        const val RETRY_TIMES = 3
        const val RETRY_DELAY_MS = 2000L
    }
}
