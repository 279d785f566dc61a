package com.telletro.frontpad.control.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.TopMenuWrapper
import com.telletro.frontpad.manager.MenuSaleTimeManager
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.inject.DeepCloneTools
import com.telletro.frontpad.util.log.LogUtil
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderModel(private val application: Application) : AndroidViewModel(application) {

    private val _showCartDetail = MutableStateFlow(false)
    private val _showMemberBenefits = MutableStateFlow(false)
    val showMemberBenefits: StateFlow<Boolean> = _showMemberBenefits.asStateFlow()
    private val _showSpend = MutableStateFlow<Pair<SpendFreeSettingEntity, Int>?>(null)
    val showSpend: StateFlow<Pair<SpendFreeSettingEntity, Int>?> = _showSpend.asStateFlow()
    private val _guestCountInputDraft = MutableStateFlow<String?>(null)

    private val _orderBeanState = MutableStateFlow<OrderInfoBean?>(null)

    /** 桌位绑定草稿。 */
    private val _bindTableDraft = MutableStateFlow<DinnerTableEntity?>(null)

    /** 桌位绑定草稿所在区域 id。 */
    private val _bindAreaDraftId = MutableStateFlow<String?>(null)

    private val _orderCompleteState = MutableStateFlow(0)

    /**
     * 单次抑制 AYCE 点餐须知自动弹出。
     */
    private val _skipAyceNoticeAutoPopupOnce = MutableStateFlow(false)

    /** 本地修改的用餐人数及修改时间，用于屏蔽较旧的订单推送覆盖本地值。 */
    private val _localGuestCountValue = MutableStateFlow<Int?>(null)
    private val _localGuestCountUpdateAtMs = MutableStateFlow(0L)

    fun completeOrder() {
        // This runs on the Default dispatcher and in order: the order is completed, the cart is
        // cleared, then navigation goes back.
        viewModelScope.launch(Dispatchers.Default) {
            SingletonFactory.confirmModel.completeOrder()
            clearShoppingCart()
            RouteModel.backOrder()
        }
    }

    /**
     * 标记下一次点餐须知弹窗不自动弹出。
     */
    fun markSkipAyceNoticeAutoPopupOnce() {
        _skipAyceNoticeAutoPopupOnce.value = true
    }

    /**
     * 消费一次“抑制自动弹窗”标记。
     * @return true 表示应抑制本次自动弹出；调用后标记自动复位为 false。
     */
    fun consumeSkipAyceNoticeAutoPopupOnce(): Boolean {
        // Read-then-clear makes the skip flag last for exactly one consumer call; it is not atomic
        // across threads.
        val needSkip = _skipAyceNoticeAutoPopupOnce.value
        if (needSkip) {
            _skipAyceNoticeAutoPopupOnce.value = false
        }
        return needSkip
    }

    /**
     * 强制清除“抑制自动弹窗”标记。
     */
    fun clearSkipAyceNoticeAutoPopupOnce() {
        _skipAyceNoticeAutoPopupOnce.value = false
    }

    /**
     * 生成 AYCE 须知弹窗身份标识，用于区分“同桌同单”与“同桌新开单”。
     * 标识由桌位 + 订单号组成。
     */
    private fun buildAyceNoticeIdentity(tableId: String, orderId: String?): String {
        val normalizedTableId = tableId.trim()
        val normalizedOrderId = orderId?.trim().orEmpty()
        return "table:$normalizedTableId|order:$normalizedOrderId"
    }

    /**
     * 解析“桌位+订单号”身份标识。
     * 兼容：空值 / table+order 格式 / 纯 orderId。
     */
    private fun parseAyceNoticeIdentity(raw: String): AyceNoticeIdentity {
        if (raw.isBlank()) return AyceNoticeIdentity(tableId = "", orderId = "")
        return if (raw.startsWith("table:") && raw.contains("|order:")) {
            val splitIndex = raw.indexOf("|order:")
            // indexOf finds the first "|order:", so a tableId containing that text would split
            // early. buildAyceNoticeIdentity trims but does not escape it.
            val tableId = raw.substring("table:".length, splitIndex)
            val orderId = raw.substring(splitIndex + "|order:".length)
            AyceNoticeIdentity(tableId = tableId, orderId = orderId)
        } else {
            // 其他格式：整串视作 orderId，tableId 为空。
            AyceNoticeIdentity(tableId = "", orderId = raw)
        }
    }

    /**
     * 判断当前桌位 + 订单是否需要弹 AYCE 点餐须知。
     * 规则：
     * - 首次进入该桌位：弹；
     * - 同桌位且订单号相同：不弹；
     * - 同桌位但订单号变化：弹（表示新开单）。
     */
    fun shouldPopupAyceNotice(tableId: String, orderId: String?): Boolean {
        val normalizedTableId = tableId.trim()
        if (normalizedTableId.isBlank()) return false

        val normalizedOrderId = orderId?.trim().orEmpty()
        val previous = parseAyceNoticeIdentity(SPTools.getAyceNoticeLastShownOrderIdentity(application))

        // A blank or pure-orderId stored identity parses with an empty tableId, so it never
        // matches a non-blank table and always pops up.
        if (previous.tableId != normalizedTableId) return true
        if (previous.orderId == normalizedOrderId) return false

        // 新旧都非空且订单号不同，视作新开单；首次拿到订单号时只记录，不补弹窗。
        return previous.orderId.isNotBlank() || normalizedOrderId.isBlank()
    }

    /**
     * 记录当前桌位 + 订单身份，用于下次进入桌位时做新开单判断。
     */
    fun updateAyceNoticeIdentity(tableId: String, orderId: String?) {
        val normalizedTableId = tableId.trim()
        if (normalizedTableId.isBlank()) return
        SPTools.saveAyceNoticeLastShownOrderIdentity(
            application,
            buildAyceNoticeIdentity(normalizedTableId, orderId)
        )
    }

    /**
     * 清除 AYCE 须知弹窗身份标识。
     */
    fun clearAyceNoticeIdentity() {
        SPTools.saveAyceNoticeLastShownOrderIdentity(application, null)
    }


    ///---------------开始点餐-----------

    /**
     * 点餐入口版本号，每次开始点餐递增。
     */
    private val _orderingEntryVersion = MutableStateFlow(0)

    fun startOrdering() {
        clearShoppingCart()
        showSpend(null)
        // 仅递增版本号
        _orderingEntryVersion.value += 1
    }

    ///---------------点单流程------------

    /**
     * 更新当前订单，仅接受与当前所选桌位一致的订单。
     */
    fun updateOrder(orderInfoBean: OrderInfoBean) {
        val currentTable = SingletonFactory.settingModel.selectTable.value
        val incomingOrderInfo = guardIncomingOrderGuestCountByUpdateTime(orderInfoBean)
        val incomeCustomer = incomingOrderInfo?.tableEntityList?.firstOrNull()
        //接受更新
        if (incomeCustomer != null && currentTable != null
            && incomingOrderInfo != null && incomeCustomer.tableId == currentTable.tableId) {

            val oldBean = orderBeanState.value
            //收到与当前订单号不同的信号，不接受信号
            if (!TextUtils.isEmpty(oldBean?.orderId) && oldBean?.orderId != incomingOrderInfo.orderId) {
                return
            }
            // Reached only when the old id is empty or null and the incoming one differs, which
            // means the first real order for this bean. AYCE state is reset before the new bean is
            // stored.
            if (oldBean != null && oldBean.orderId != incomingOrderInfo.orderId) {
                resetAyce()
            }
            //第一次收到订单信号 or 相同订单的信号，接受
            _orderBeanState.value = incomingOrderInfo
            refreshExitOrderState()
            //同一订单：任一栏位状态既不是 10 也不是 1 时，视为分单未完成
            if (oldBean?.orderId == incomingOrderInfo.orderId) {
                val customerList = incomingOrderInfo.customerList
                if (!customerList.isNullOrEmpty()) {
                    val anyNotCommitted = customerList.any {
                        it.status != 10
                        && it.status != 1
                    }
                    if (anyNotCommitted) {
                        LogUtil.w("分单", "分单未完成")
                        return
                    }
                }
            }
            checkOrderComplete()
        }
    }

    /**
     * 刷新确认页的退出订单状态。
     */
    private fun refreshExitOrderState() {
        SingletonFactory.confirmModel.refreshExitOrder()
    }

    /**
     * 更新当前订单的用餐人数（限制在 1..99），并记录本地修改时间。
     * @param number 用餐人数
     */
    fun updateCurrentOrderCustomerNumber(number: Int) {
        // Writes the local value and its timestamp even when there is no order yet, so a later
        // pushed order older than this moment still gets this count.
        val normalizedNumber = number.coerceIn(1, 99)
        _localGuestCountValue.value = normalizedNumber
        _localGuestCountUpdateAtMs.value = System.currentTimeMillis()
        val oldBean = orderBeanState.value ?: return
        // A clone is stored so the StateFlow emits a new instance rather than a mutated one that
        // equal-reference checks could miss.
        val newBean = DeepCloneTools.clone(oldBean)
        newBean.customerNumber = normalizedNumber
        _orderBeanState.value = newBean
    }

    /**
     * Lets a local guest-count edit win over an older pushed order. Only an order whose updateTime
     * is known (above 0) and strictly earlier than the local edit gets its customerNumber
     * replaced; this mutates the passed-in object. Any other order, including one with a missing
     * time, is taken as authoritative and clears the local value and timestamp.
     */
    private fun guardIncomingOrderGuestCountByUpdateTime(order: OrderInfoBean?): OrderInfoBean? {
        if (order == null) return null
        val localGuestCount = _localGuestCountValue.value ?: return order
        val localUpdatedAtMs = _localGuestCountUpdateAtMs.value
        if (localUpdatedAtMs <= 0L) return order

        val incomingUpdatedAtMs = normalizeOrderUpdateTimeMs(order.updateTime)
        // The range is 1 until localUpdatedAtMs, so an incoming time of 0 or equal to the local
        // edit time does not count as older. For example, with a local edit at 1000 and incoming
        // 999, the local count is kept; with incoming 1000 or 0, it is dropped.
        return if (incomingUpdatedAtMs in 1L until localUpdatedAtMs) {
            order.customerNumber = localGuestCount
            order
        } else {
            _localGuestCountValue.value = null
            _localGuestCountUpdateAtMs.value = 0L
            order
        }
    }

    ///---------------商品/菜单--------------

    private val menuWrapperState = MutableStateFlow(TopMenuWrapper())

    /**
     * 更新当前选中的菜单
     */
    fun updateMenuActive(menuWrapper: TopMenuWrapper) {
        menuWrapperState.update {
            menuWrapper
        }
    }

    fun checkMenuAvailable(goods: Goods): Boolean {
        return checkMenuAvailable(goods.goodsSpec)
    }

    fun checkMenuAvailable(goods: GoodsSpecInfo): Boolean {
        val menuSaleTimeManager = MenuSaleTimeManager
        val menuSaleStatus = menuSaleTimeManager.getMenuSaleStatus(goods.categoryEntity.pid)
        return menuSaleStatus.isSale()
    }

    fun checkAvailable(goods: GoodsSpecInfo): Boolean {
        val confirmModel = SingletonFactory.confirmModel
        //不在售
        if (!checkMenuAvailable(goods)) {
            return false
        }
        //没货了
        if (isGoodsOutOfStock(goods)) {
            return false
        }

        if (goods.isSpendFree()) {
            val orderConfirmInfo = confirmModel.orderConfirmInfo.value
            val withSpendFree = orderConfirmInfo.shoppingCartInfo.withSpendFree
            if (goods.isSkuOutOfStock()) {
                return false
            }
            //不能和其他的买断同存
            if (withSpendFree != null && withSpendFree.goodsId != goods.goodsId && withSpendFree.skuId != goods.skuId) {
                return false
            }
            val amount = orderConfirmInfo.subtotalAfterDiscount
            // The minimum spend is stored in cents and converted to dollars for comparison. With
            // no spendFree setting, the minimum is 0 and the check always passes.
            val spend = BigDecimal(goods.spendFree?.let { it.minimumSpendAmount.cents2dollar() } ?: "0")
            //待支付金额小于最低消费金额
            if (amount < spend) {
                return false
            }
        }
        return true
    }

    val orderBeanState: StateFlow<OrderInfoBean?> = _orderBeanState.asStateFlow()

    fun getOrderBeanByTableId(tableId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            _orderCompleteState.value = 0
            val params = mapOf("id" to tableId)

            // The queried order passes through the same guest-count guard as pushed orders. A null
            // result also replaces the state with null.
            val orderInfoBean: OrderInfoBean? = guardIncomingOrderGuestCountByUpdateTime(
                TransferHelper.sendData<OrderInfoBean>("order/query/tableId", params)
            )
            val oldBean = orderBeanState.value
            // A null result counts as a different order when a bean was held, so AYCE state is
            // reset then too.
            if (oldBean != null && oldBean.orderId != orderInfoBean?.orderId) {
                resetAyce()
            }
            _orderBeanState.value = orderInfoBean
            refreshExitOrderState()
        }
    }

    fun showCart(isShow: Boolean) {
        _showCartDetail.value = isShow
    }

    fun showMemberBenefits(isShow: Boolean) {
        _showMemberBenefits.value = isShow
    }

    fun showSpend(spend: Pair<SpendFreeSettingEntity, Int>?) {
        _showSpend.value = spend
    }

    fun updateBindTableDraft(table: DinnerTableEntity?) {
        _bindTableDraft.value = table
        // A null table keeps the previous area draft; only clearBindTableDraft resets both.
        if (table != null) {
            _bindAreaDraftId.value = table.areaId
        }
    }

    fun updateBindAreaDraftId(areaId: String?) {
        _bindAreaDraftId.value = areaId
    }

    fun clearBindTableDraft() {
        _bindTableDraft.value = null
        _bindAreaDraftId.value = null
    }

    fun updateGuestCountInputDraft(digits: String?) {
        _guestCountInputDraft.value = digits
    }

    fun clearGuestCountInputDraft() {
        _guestCountInputDraft.value = null
    }
}
