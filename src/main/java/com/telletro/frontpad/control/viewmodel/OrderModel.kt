/*
 * View model behind ordering. It holds the cart, the paged menu data, the current order, the
 * spend-free, happy hour and upsell lists, and the AYCE limit and timer state, all as StateFlows.
 * In init, the repository's menu, category and tag flows are combined with the available happy
 * hours to rebuild the menu wrapper and page data. A cart edit must pass isFinishedAddCart,
 * checkCartTotalLimit and checkOrderTotalLimit before the cart flow is replaced, and
 * updateGoodsSpec then resyncs the page counts. Orders arrive through updateOrder or
 * getOrderBeanByTableId, and onHeartBeat recomputes the AYCE timers every second. Most mutators
 * launch on Dispatchers.Default.
 */
package com.telletro.frontpad.control.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.DinnerAreaEntity
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.MerchantAyceLimitRuleEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.SkuEntity
import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.evrivex.clientlib.entity.TagEntity
import com.evrivex.clientlib.entity.TopMenuEntity
import com.evrivex.clientlib.entity.isSpendFree
import com.evrivex.clientlib.enums.GrantApplyEnum
import com.evrivex.clientlib.enums.UserPermissionEnum
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.R
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.api.NettyApiService
import com.telletro.frontpad.control.api.OrderApiService
import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.control.repository.IMainRepository
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.data.entity.CheckOrderTotalLimit
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsInfoWrapper
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.MerchantShopBean
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.data.entity.TopMenuWrapper
import com.telletro.frontpad.data.entity.UpsellSettings
import com.telletro.frontpad.data.entity.hasStock
import com.telletro.frontpad.data.entity.isCartLimit
import com.telletro.frontpad.data.entity.isMenuNeedAuth
import com.telletro.frontpad.data.entity.isOrderLimitEnabled
import com.telletro.frontpad.data.entity.isTimeLimit
import com.telletro.frontpad.data.entity.limitStock
import com.telletro.frontpad.data.entity.online.OnlineMealVO
import com.telletro.frontpad.data.entity.usefulName
import com.telletro.frontpad.manager.MenuSaleTimeManager
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.manager.grants.GrantManager
import com.telletro.frontpad.transfer.http.commonDeal
import com.telletro.frontpad.transfer.http.request.ReqGetUpsellMenu
import com.telletro.frontpad.transfer.http.silenceDeal
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute
import com.telletro.frontpad.ui.state.LocaleInfo
import com.telletro.frontpad.ui.style.DialogToastState
import com.telletro.frontpad.ui.style.ToastDialogAnnotatedStringState
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.widget.ItemHolder
import com.telletro.frontpad.ui.widget.ItemType
import com.telletro.frontpad.util.StringResourceUtil
import com.telletro.frontpad.util.time.TimeUtils
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.inject.DeepCloneTools
import com.telletro.frontpad.util.log.LogUtil
import com.telletro.frontpad.util.mergeAnnotatedStrings
import com.telletro.frontpad.util.rendererText
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val TAG = "OrderMainModel"

private const val TAG_HEART_BEAT = "order_model_heart_beat"

class OrderModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Resolved on first access by invoking OrderServiceProvider, which returns
     * HttpHelper.orderService. Only getUpsellMenu and getUpsellSettings use it here.
     */
    private val orderService: OrderApiService by lazy {
        OrderServiceProvider()
    }

    /**
     * The category, menu, tag and area flows below are the repository's own StateFlows, so this
     * model only reads them. A change in any of the first three triggers the menu rebuild in init.
     */
    private val repository: IMainRepository = SingletonFactory.getRepository()

    private val categoryListState: StateFlow<List<CategoryEntity>> = repository.categoryData
    val menuListState: StateFlow<List<TopMenuEntity>> = repository.topMenuData
    private val tagListState: StateFlow<List<TagEntity>> = repository.tagData
    /**
     * A plain property, not a flow. It is null until UpsellSettingsHandler stores the result of
     * getUpsellSettings, and while it is null checkUpsellMenuAvailable returns false because
     * enable != 1.
     */
    var upsellSettingState: UpsellSettings? = null
    val dinnerAreaState: StateFlow<List<DinnerAreaEntity>> = repository.areaData

    // 页面刷新入口
    internal val _orderHomeDataState = MutableStateFlow(OrderHomeDataWrapper())
    /**
     * Page data behind the order home screen. updateGoodsSpec, clearShoppingCart and
     * applySubmittedStockImmediately write it, and filterShoppingCart, findGoodsByGoodsId and
     * getSpendFreeGoods search it.
     */
    val orderHomeDataState: StateFlow<OrderHomeDataWrapper> = _orderHomeDataState.asStateFlow()

    private val _shoppingCartInfoState = MutableStateFlow(ShoppingCartInfo())
    /**
     * Every cart change publishes a new ShoppingCartInfo. Readers such as getSkuRemainStockNum,
     * the limit checks and filterUpsellInShoppingCart take a snapshot of value at call time.
     */
    val shoppingCartInfoState: StateFlow<ShoppingCartInfo> = _shoppingCartInfoState.asStateFlow()

    private val _showCartDetail = MutableStateFlow(false)
    val showCartDetail: StateFlow<Boolean> = _showCartDetail.asStateFlow()
    private val _showMemberBenefits = MutableStateFlow(false)
    val showMemberBenefits: StateFlow<Boolean> = _showMemberBenefits.asStateFlow()
    /**
     * Payload for the spend-free dialog; null means hidden. startOrdering resets it to null.
     */
    private val _showSpend = MutableStateFlow<Pair<SpendFreeSettingEntity, Int>?>(null)
    val showSpend: StateFlow<Pair<SpendFreeSettingEntity, Int>?> = _showSpend.asStateFlow()
    /**
     * Guest count digits being typed; null when there is no draft.
     */
    private val _guestCountInputDraft = MutableStateFlow<String?>(null)
    val guestCountInputDraft: StateFlow<String?> = _guestCountInputDraft.asStateFlow()
    /** 桌位绑定草稿。 */
    private val _bindTableDraft = MutableStateFlow<DinnerTableEntity?>(null)
    /**
     * updateBindTableDraft also copies the table's areaId into the area draft, but passing null
     * leaves the area id in place. Only clearBindTableDraft clears both drafts together.
     */
    val bindTableDraft: StateFlow<DinnerTableEntity?> = _bindTableDraft.asStateFlow()
    /** 桌位绑定草稿所在区域 id。 */
    private val _bindAreaDraftId = MutableStateFlow<String?>(null)
    val bindAreaDraftId: StateFlow<String?> = _bindAreaDraftId.asStateFlow()

    /**
     * Public and writable. The init collector, updateMenuActive and flatData all set it, and the
     * last write wins. flatData changes only the menu list, through clone.
     */
    val menuWrapperState = MutableStateFlow(TopMenuWrapper())

    /**
     * Null means not loaded. getHappyHourList and setHappyHourList set it to an empty list.
     */
    internal val _happyHoursListState = MutableStateFlow<List<HappyHourSettingEntity>?>(null)
    /**
     * Feeds the init combine, so a change rebuilds the menu wrapper. A StateFlow ignores a value
     * equal to its current one, so setting emptyList over an empty list triggers no rebuild.
     */
    internal val _happyHoursAvailableListState = MutableStateFlow<List<HappyHourSettingEntity>?>(null)
    val happyHoursListState: StateFlow<List<HappyHourSettingEntity>?> =
        _happyHoursListState.asStateFlow()
    val happyHoursAvailableListState: StateFlow<List<HappyHourSettingEntity>?> =
        _happyHoursAvailableListState.asStateFlow()

    /**
     * The full spend-free setting list, written by setSpendFreeList and by getSpendFreeList on
     * success. getSpendFreeAvailableList filters it into the available list, which stays stale
     * until that method runs again.
     */
    private val _spendFreesListState = MutableStateFlow<List<SpendFreeSettingEntity>?>(null)
    private val _spendFreesAvailableListState = MutableStateFlow<List<SpendFreeSettingEntity>?>(null)
    val spendFreesListState: StateFlow<List<SpendFreeSettingEntity>?> =
        _spendFreesListState.asStateFlow()
    val spendFreesAvailableListState: StateFlow<List<SpendFreeSettingEntity>?> =
        _spendFreesAvailableListState.asStateFlow()

    /**
     * Every writer except updateUpsellItemCount stores either an empty list or a list already
     * stripped of meals that are in the cart.
     */
    internal val _upsellMenuState = MutableStateFlow<List<OnlineMealVO>>(emptyList())
    val upsellMenuState: StateFlow<List<OnlineMealVO>> = _upsellMenuState.asStateFlow()
    var enterUpsellCount = 0
    /**
     * Meal id from the previous updateUpsellItemCount call. A repeat tap on the same id cancels
     * upsellMenuJob, so only the latest tap's delayed callback fires.
     */
    private var lastAddGoodId: Int? = null
    /** heart beat job, refreshes the ayce timers every second */
    private var mHeartBeatJob: Job? = null
    private var upsellMenuJob: Job? = null

    /**
     * The selected table's current order, or null when there is none. updateOrder,
     * getOrderBeanByTableId, updateCurrentOrderCustomerNumber and resetOrderCompleteState write
     * it; the AYCE timers and the order-total limit read it.
     */
    private val _orderBeanState = MutableStateFlow<OrderInfoBean?>(null)
    val orderBeanState: StateFlow<OrderInfoBean?> = _orderBeanState.asStateFlow()

    /**
     * 1 when checkOrderComplete judges the order finished, otherwise 0. checkOrderComplete skips
     * the write when the value is unchanged.
     */
    private val _orderCompleteState = MutableStateFlow(0)
    val orderCompleteState: StateFlow<Int> = _orderCompleteState.asStateFlow()

    /**
     * Non-null from the start: it holds the default entity until the repository emits its first
     * non-null config. SharingStarted.Eagerly keeps it collecting for the whole life of
     * viewModelScope.
     */
    private val _ayceConfigState: StateFlow<MerchantAyceConfigEntity> =
        repository.ayceConfig.filterNotNull().stateIn(viewModelScope, SharingStarted.Eagerly, MerchantAyceConfigEntity())
    val ayceConfigState: StateFlow<MerchantAyceConfigEntity> = _ayceConfigState
    /**
     * Remaining meal time as "MM:SS". It is "" when the time limit does not apply and exactly
     * "00:00" once time is up, which is the value isFinishedAddCart tests for.
     */
    private val _ayceTimeLimitMealDurationState = MutableStateFlow("")
    val ayceTimeLimitMealDurationState: StateFlow<String> = _ayceTimeLimitMealDurationState.asStateFlow()
    /**
     * Reminder text shown inside the remind window; null otherwise.
     */
    private val _ayceTimeLimitRemindState = MutableStateFlow<AnnotatedString?>(null)
    val ayceTimeLimitRemindState: StateFlow<AnnotatedString?> = _ayceTimeLimitRemindState.asStateFlow()
    /**
     * Seconds left before the cart may be submitted again. 0 means no wait, and
     * checkCartSubmitInterval reports true while the value is positive.
     */
    private val _ayceLastPadSendTimeState = MutableStateFlow(0L)
    val ayceLastPadSendTimeState: StateFlow<Long> = _ayceLastPadSendTimeState.asStateFlow()
    /**
     * Null means the permission set has not been loaded yet, which is a different state from an
     * empty set.
     */
    // 菜单权限
    private val _aycehasPinAuthorityMenuPermissionState = MutableStateFlow<Set<String>?>(null)
    /**
     * setPinAuthorityMenuPermission adds menu ids to this set, and resetAyce returns it to null.
     */
    val aycehasPinAuthorityMenuPermissionState: StateFlow<Set<String>?> =
        _aycehasPinAuthorityMenuPermissionState.asStateFlow()

    /** 单次抑制 AYCE 点餐须知自动弹出。 */
    private val _skipAyceNoticeAutoPopupOnce = MutableStateFlow(false)

    /** 本地修改的用餐人数及修改时间，用于屏蔽较旧的订单推送覆盖本地值。 */
    private val _localGuestCountValue = MutableStateFlow<Int?>(null)
    /**
     * Epoch milliseconds of the last local guest count edit; 0 means no local edit is pending. It
     * is always set and cleared together with _localGuestCountValue.
     */
    private val _localGuestCountUpdateAtMs = MutableStateFlow(0L)
    /**
     * Incremented by each startOrdering call, so observers get a new value every time ordering
     * begins even when all other state is equal.
     */
    private val _orderingEntryVersion = MutableStateFlow(0)
    val orderingEntryVersion: StateFlow<Int> = _orderingEntryVersion.asStateFlow()

    /**
     * Both collectors run on Dispatchers.Default for the life of viewModelScope, so the menu
     * wrapper and the hidden-menu filtering are computed off the main thread.
     */
    init {
        // 菜单、分类、标签或可用欢乐时段变化时重建菜单数据
        viewModelScope.launch(Dispatchers.Default) {
            // combine emits once each source has a value, and a StateFlow always has one, so the
            // first build runs at once. After that, a change in any one source recomputes with the
            // latest values of all four.
            combine(
                menuListState,
                categoryListState,
                tagListState,
                happyHoursAvailableListState
            ) { menus, categories, tags, happyHours ->
                buildTopMenuWrapper(menus, categories, tags, happyHours)
            }.collect { wrapper ->
                menuWrapperState.value = wrapper
            }
        }

        // 监听隐藏菜单列表变化
        viewModelScope.launch(Dispatchers.Default) {
            // collectLatest cancels an applyHideMenuList call still running for an older list when
            // a newer list arrives, so only the latest hidden list is applied to completion.
            SingletonFactory.settingModel.hideMenuList.collectLatest { hideMenuList ->
                applyHideMenuList(hideMenuList)
            }
        }
    }

    /**
     * Launched on Dispatchers.Default, so it returns at once. The steps run in order: cancel on
     * the confirm model, empty the cart, then route back to ordering.
     */
    fun cancelOrder() {
        viewModelScope.launch(Dispatchers.Default) {
            SingletonFactory.getConfirmModel().cancelOrder()
            clearShoppingCart()
            RouteModel.backOrder()
        }
    }

    /**
     * Same steps as cancelOrder, but it ends on the ad route instead of returning to ordering.
     */
    fun backToStartPageAfterCanceledCompleted() {
        viewModelScope.launch(Dispatchers.Default) {
            SingletonFactory.getConfirmModel().cancelOrder()
            clearShoppingCart()

            RouteModel.navigate(SecondaryRoute.Ad)
        }
    }

    fun completeOrder() {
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
        // Reads the flag, then resets it. After markSkipAyceNoticeAutoPopupOnce, only the first
        // consume returns true and later calls return false.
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
        // Both parts are trimmed and a null order becomes empty. For example, " 12 " with a null
        // order gives "table:12|order:", the format parseAyceNoticeIdentity reads back.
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
        // Splits at the first "|order:", so "table:12|order:A1" gives table "12" and order "A1".
        // Any other non-blank string becomes an order id with an empty table, which never matches
        // a real table in shouldPopupAyceNotice.
        return if (raw.startsWith("table:") && raw.contains("|order:")) {
            val splitIndex = raw.indexOf("|order:")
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
        // A blank table never pops up, and updateAyceNoticeIdentity ignores blank tables too.
        val normalizedTableId = tableId.trim()
        if (normalizedTableId.isBlank()) return false

        val normalizedOrderId = orderId?.trim().orEmpty()
        // The previous identity is read back through SPTools, where updateAyceNoticeIdentity
        // stores it.
        val previous = parseAyceNoticeIdentity(SPTools.getAyceNoticeLastShownOrderIdentity(application))

        // A different table, or no stored identity at all, always pops up.
        if (previous.tableId != normalizedTableId) return true
        // The same table and the same order, including both empty, never pop up. When the order
        // differs, the result is true if the stored order was non-blank ("A1" to "B2", or "A1" to
        // empty). It is false when only the new id is non-blank, which is the first time an order
        // id arrives.
        if (previous.orderId == normalizedOrderId) return false

        // 新旧都非空且订单号不同，视作新开单；首次拿到订单号时只记录，不补弹窗。
        return previous.orderId.isNotBlank() || normalizedOrderId.isBlank()
    }

    /**
     * 记录当前桌位 + 订单身份，用于下次进入桌位时做新开单判断。
     */
    fun updateAyceNoticeIdentity(tableId: String, orderId: String?) {
        // Callers store the identity after deciding on the popup, so the next
        // shouldPopupAyceNotice compares against this table and order.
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
        // Passing null to the saver clears the identity, so the next shouldPopupAyceNotice sees a
        // table mismatch and pops up.
        SPTools.saveAyceNoticeLastShownOrderIdentity(application, null)
    }
    ///---------------开始点餐-----------

    fun startOrdering() {
        // Runs synchronously, so the cart and the spend dialog are cleared before observers see
        // the version bump.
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
        // The guard may overwrite the incoming bean's customerNumber with a newer local edit
        // before anything else reads the bean.
        val incomingOrderInfo = guardIncomingOrderGuestCountByUpdateTime(orderInfoBean)
        // Only the first table entity is compared with the selected table. An order with no table
        // entity, no selected table, or a different table is dropped without any state change.
        val incomeCustomer = incomingOrderInfo?.tableEntityList?.firstOrNull()
        //接受更新
        if (incomeCustomer != null && currentTable != null
            && incomingOrderInfo != null && incomeCustomer.tableId == currentTable.tableId) {

            // While an order with a non-empty id is held, an order with a different id is
            // rejected, so a table cannot switch orders through this method.
            val oldBean = orderBeanState.value
            //收到与当前订单号不同的信号，不接受信号
            if (!TextUtils.isEmpty(oldBean?.orderId) && oldBean?.orderId != incomingOrderInfo.orderId) {
                return
            }
            // Reaching here with a differing id means the held order had an empty id, because
            // non-empty ids already returned above. AYCE state is then reset for the new order.
            if (oldBean != null && oldBean.orderId != incomingOrderInfo.orderId) {
                resetAyce()
            }
            //第一次收到订单信号 or 相同订单的信号，接受
            _orderBeanState.value = incomingOrderInfo
            refreshExitOrderState()
            //同一订单：任一栏位状态既不是 10 也不是 1 时，视为分单未完成
            if (oldBean?.orderId == incomingOrderInfo.orderId) {
                // For a repeat of the held order, any customer whose status is neither 10 nor 1
                // marks the split as unfinished. The completion check is then skipped and
                // orderCompleteState keeps its value.
                val customerList = incomingOrderInfo.customerList
                if (!customerList.isNullOrEmpty()) {
                    val anyNotCommitted = customerList.any {
                        it.status.toInt() != 10
                        && it.status.toInt() != 1
                    }
                    if (anyNotCommitted) {
                        LogUtil.w("分单", "分单未完成")
                        return
                    }
                }
            }
            // Runs for a first order, for an order replacing one with an empty id, and for the
            // same order when all its customers are 1 or 10 or it has none.
            checkOrderComplete()
        }
    }

    /**
     * 刷新确认页的退出订单状态。
     */
    private fun refreshExitOrderState() {
        // Called after every accepted order, so the confirm page's exit-order state follows the
        // new bean.
        SingletonFactory.confirmModel.refreshExitOrder()
    }

    /**
     * 更新当前订单的用餐人数（限制在 1..99），并记录本地修改时间。
     * @param number 用餐人数
     */
    fun updateCurrentOrderCustomerNumber(number: Int) {
        // For example, 0 becomes 1 and 150 becomes 99. The local value and time are recorded
        // before the order check. With no current order, they still override the guest count of
        // the next incoming order that is older.
        val normalizedNumber = number.coerceIn(1, 99)
        _localGuestCountValue.value = normalizedNumber
        _localGuestCountUpdateAtMs.value = System.currentTimeMillis()
        val oldBean = orderBeanState.value ?: return
        // The bean is deep-cloned and only the clone is changed, so the previously published bean
        // stays unmodified and a new instance is set on the flow.
        val newBean = DeepCloneTools.clone(oldBean)
        newBean.customerNumber = normalizedNumber
        _orderBeanState.value = newBean
    }

    /**
     * Keeps a local guest count edit from being overwritten by older server data. With no local
     * edit, the order passes unchanged. An incoming updateTime strictly between 0 and the edit
     * time counts as older and receives the local count. A newer or equal time, or a missing one,
     * wins and clears the local edit. Example: an edit at 2_000_000_000_000 ms and an incoming
     * 1_999_999_999 in seconds, normalized to 1_999_999_999_000, is older, so the local count
     * stays.
     */
    private fun guardIncomingOrderGuestCountByUpdateTime(order: OrderInfoBean?): OrderInfoBean? {
        if (order == null) return null
        val localGuestCount = _localGuestCountValue.value ?: return order
        val localUpdatedAtMs = _localGuestCountUpdateAtMs.value
        if (localUpdatedAtMs <= 0L) return order

        val incomingUpdatedAtMs = normalizeOrderUpdateTimeMs(order.updateTime)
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

    /**
     * 更新当前选中的菜单
     */
    fun updateMenuActive(menuWrapper: TopMenuWrapper) {
        // Replaces the wrapper wholesale; a later menu rebuild in init or in flatData overwrites
        // it again.
        menuWrapperState.update {
            menuWrapper
        }
    }

    fun checkMenuAvailable(goods: Goods): Boolean {
        return checkMenuAvailable(goods.goodsSpec)
    }

    fun checkMenuAvailable(goods: GoodsSpecInfo): Boolean {
        val menuSaleTimeManager = MenuSaleTimeManager
        // Availability comes from the sale status of the goods' category pid in
        // MenuSaleTimeManager, not from the goods itself.
        val menuSaleStatus = menuSaleTimeManager.getMenuSaleStatus(goods.categoryEntity.pid)
        return menuSaleStatus.isSale
    }

    /**
     * The checks run in order and the first failure returns false. First, the menu must be on
     * sale. Second, not every SKU may be out of stock. For spend-free items, three more checks
     * follow: SKU stock, no conflicting spend-free item in the cart, and the minimum spend.
     */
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
            // An existing spend-free entry blocks this one only when both its goodsId and its
            // skuId differ from this spec's.
            val withSpendFree = orderConfirmInfo.shoppingCartInfo.withSpendFree
            if (goods.isSkuOutOfStock()) {
                return false
            }
            //不能和其他的买断同存
            if (withSpendFree != null && withSpendFree.getGoodsId() != goods.getGoodsId() && withSpendFree.getSkuId() != goods.getSkuId()) {
                return false
            }
            // The subtotal after discount is compared with the rule minimum, which goes through
            // cents2dollar and then BigDecimal. With no spendFree rule the minimum is 0, so this
            // check passes.
            val amount = orderConfirmInfo.subtotalAfterDiscount
            val spend = BigDecimal(goods.spendFree?.let { it.minimumSpendAmount.cents2dollar() } ?: "0")
            //待支付金额小于最低消费金额
            if (amount < spend) {
                return false
            }
        }
        return true
    }

    /**
     * Unlike updateOrder, this accepts whatever the query returns, with no table or order id
     * check. It sets the result even when it is null, which clears the current order.
     */
    fun getOrderBeanByTableId(tableId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            _orderCompleteState.value = 0
            val params = mapOf("id" to tableId)

            // TransferHelper.sendData queries "order/query/tableId" with the table id under "id".
            // The result passes through the same guest count guard as pushed orders.
            val orderInfoBean: OrderInfoBean? = guardIncomingOrderGuestCountByUpdateTime(
                TransferHelper.sendData<OrderInfoBean>("order/query/tableId", params)
            )
            val oldBean = orderBeanState.value
            // If the result has a different id from the held order, or is null, AYCE state is
            // reset before the result is published.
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

    /**
     * A null table leaves the area draft as it is.
     */
    fun updateBindTableDraft(table: DinnerTableEntity?) {
        _bindTableDraft.value = table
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

    /**
     * 清除购物车
     */
    @Synchronized
    fun clearShoppingCart() {
        // @Synchronized serializes calls on this instance. The cart becomes empty, the page data
        // becomes whatever reset returns on the current value, and the cart detail is hidden.
        loopUpdateValue(_shoppingCartInfoState) {
            ShoppingCartInfo()
        }

        loopUpdateValue(_orderHomeDataState){ oldValue->
            oldValue.reset()
        }

        _showCartDetail.value = false
    }

    /**
     * 按照GoodsId查找对应GoodsEntity数据
     */
    fun findGoodsEntity(goodsId: String): GoodsEntity? {
        // A linear search over every category's goods in the catalogue; returns the first match,
        // or null.
        val categoryList = categoryListState.value
        categoryList.forEach { category ->
            category.goodsList.forEach { goodsEntity ->
                if (goodsEntity.goodsId == goodsId) {
                    return goodsEntity
                }
            }
        }
        return null
    }

    /**
     * 清除无效的购物车数据
     */
    fun filterShoppingCart() {

        // Runs on Dispatchers.Default. It drops every cart entry whose goodsId can no longer be
        // found in the current page data, for example after the menu changed.
        viewModelScope.launch(Dispatchers.Default) {

            loopUpdateValue(_shoppingCartInfoState) { oldShoppingCartInfo ->
                val removeGoodsInfo = mutableListOf<GoodsSpecInfo>()
                oldShoppingCartInfo.goodsInfoList.forEach { goodsInfo ->
                    if (_orderHomeDataState.value.findGoods(goodsInfo.goodsEntity.goodsId) == null) {
                        removeGoodsInfo.add(goodsInfo)
                    }
                }
                oldShoppingCartInfo.remove(removeGoodsInfo)
            }
        }

    }

    /**
     * 清除不合法的Spend & Get商品
     */
    fun filterShoppingCartWithSpendGet(isRemoveToast: Boolean = false) {
        // Does nothing unless the cart uses a spend-free item. Entries whose spend-free minimum
        // exceeds the current subtotal after discount are collected and removed, with an optional
        // toast.
        if (_shoppingCartInfoState.value.isUseSpendFree) {
            viewModelScope.launch(Dispatchers.Default) {
                val oldShoppingCartInfo = _shoppingCartInfoState.value
                // Read from the confirm model, so it reflects the cart as that model last priced
                // it.
                val deductionAmount: BigDecimal =
                    SingletonFactory.confirmModel.orderConfirmInfo.value.subtotalAfterDiscount
                val removeGoodsInfo = mutableListOf<GoodsSpecInfo>()
                oldShoppingCartInfo.goodsInfoList.forEach { goodsInfo ->
                    val minimumSpendAmount =
                        BigDecimal(goodsInfo.spendFree?.minimumSpendAmount?.cents2dollar() ?: "0")
                    if (goodsInfo.spendFree != null && deductionAmount < minimumSpendAmount) {
                        removeGoodsInfo.add(goodsInfo)
                    }
                }
                if (removeGoodsInfo.isNotEmpty()) {
                    if (isRemoveToast) {
                        postToastEvent(R.string.spend_toast_item_remove)
                    }
                    loopUpdateValue(_shoppingCartInfoState) { oldShoppingCartInfo ->
                        val removeTempGoodsInfo = ArrayList<GoodsSpecInfo>()
                        removeTempGoodsInfo.addAll(oldShoppingCartInfo.goodsInfoList)

                        launch {
                            removeTempGoodsInfo.forEach { goodsInfo ->
                                updateGoodsSpec(goodsInfo)
                            }
                        }

                        oldShoppingCartInfo.remove(removeGoodsInfo)
                    }
                }
            }
        }
    }

    /**
     * 刷新购物车
     */
    fun refreshShoppingCart() {
        // The login state is read on the caller's thread, before the coroutine starts.
        val isLogin = SingletonFactory.confirmModel.isLogin()
        viewModelScope.launch(Dispatchers.Default) {
            // Waits only for the happy hour callback; getSpendFreeAvailableList is started but not
            // awaited. getHappyHourAvailableList calls back synchronously with a null error, so
            // isUpdate is true and the wait ends at once.
            val isUpdate = suspendCoroutine<Boolean> { continuation ->
                getSpendFreeAvailableList()
                getHappyHourAvailableList { throwable, _ ->
                    continuation.resume(throwable == null)
                }
            }

            // Each entry passes through useHappyHour, which clears its happyHour in place. The
            // same entries are then wrapped in a new ShoppingCartInfo.
            if (isUpdate) {
                loopUpdateValue(_shoppingCartInfoState){ oldValue ->
                    ShoppingCartInfo(oldValue.goodsInfoList.map {
                        useHappyHour(it)
                        it
                    })
                }
            }

            // getSpendFreeGoods copies crowd from the setting's activityCrowd, and the filter in
            // getSpendFreeAvailableList treats 2 as the member crowd. So a guest who is not logged
            // in loses member-only gifts here.
            if (!isLogin) {
                // 如果用户未登录，那么清除赠送的商品信息
                loopUpdateValue(_shoppingCartInfoState) { oldValue ->
                    ShoppingCartInfo(oldValue.goodsInfoList.filter { goodsInfo ->
                        goodsInfo.spendFree?.crowd != 2
                    })
                }
            }
        }
    }

    /**
     * 改变购物车信息
     * 如果count不为-1则用count的值
     */
    fun changeShoppingCart(
        specInfo: GoodsSpecInfo,
        isAdd: Boolean,
        isSingle: Boolean = true,
        count: Int = -1,
        reserveSpendGet: Boolean = true,
        callback: (() -> Unit)? = null
    ) {
        // Runs on Dispatchers.Default, so callers get no result, and callback runs only when the
        // change is applied. On the matching cart entry it adds or removes one, or sets count when
        // count is not -1, after the AYCE time and limit checks.
        viewModelScope.launch(Dispatchers.Default) {

            // Stops once AYCE meal time has run out; isFinishedAddCart also shows the dialog.
            if (isFinishedAddCart()) {
                return@launch
            }

            val shoppingCartInfo = _shoppingCartInfoState.value
            // First choice: cart entries with the same feature as specInfo.
            val tempUseHappyHourList =
                shoppingCartInfo.goodsInfoList.filter { goodsInfo -> goodsInfo.getFeature() == specInfo.getFeature() }
            // When removing and no feature matches, it falls back to entries with the same goods,
            // the same SKU and the same spend-free flag.
            var goodsSpecFlag = if (tempUseHappyHourList.isEmpty() && !isAdd) {
                shoppingCartInfo.goodsInfoList.filter { goodsInfo -> goodsInfo.goodsEntity.goodsId == specInfo.goodsEntity.goodsId && goodsInfo.skuEntity.skuId == specInfo.skuEntity.skuId && goodsInfo.isSpendFree() == specInfo.isSpendFree() }
            } else {
                tempUseHappyHourList
            }

            // Removing something that is not in the cart does nothing.
            if (!isAdd && goodsSpecFlag.isEmpty()) {
                return@launch
            }

            // With several matches, removing a spend-free spec picks the first spend-free entry,
            // and anything else picks the first non-spend-free one; first throws if none
            // qualifies. With one match, adding onto a spend-free entry starts a fresh spec with
            // count 0, so the gift's count is not raised. With no match, specInfo itself is added.
            val goodsSpecDefault = if (goodsSpecFlag.size > 1) {
                goodsSpecFlag.first {
                    goodsInfo ->  if (!isAdd && specInfo.isSpendFree()) goodsInfo.isSpendFree() else !goodsInfo.isSpendFree()
                }
            }else if(goodsSpecFlag.isNotEmpty()){
                val goods = goodsSpecFlag.first()
                if (isAdd && goods.isSpendFree()) {
                    specInfo.clone(0)
                } else {
                    goods
                }
            }else{
                specInfo
            }

            //对于多次操作时，count不为小于0时，表明是购物车指定数量
            val clone = goodsSpecDefault.clone()
            if (count != -1) {
                clone.count = count
            } else {
                clone.updateCount(isAdd)
            }

            //校验购物车及订单总量限制
            LogUtil.d("checkCartTotalLimit","changeShoppingCart")
            // Type 1 makes checkCartTotalLimit leave this entry's own cart count out and add the
            // clone's count instead. Example: limit 10, this entry at 3, other entries at 6.
            // Adding gives a clone count of 4, and 6 + 4 = 10 is allowed. The next add gives 6 + 5
            // = 11 and is refused with a toast.
            if (isAdd && checkCartTotalLimit(CheckCartTotalLimitParams(clone, 1))) {
                return@launch
            }

            if (isAdd && checkOrderTotalLimit(
                    CheckOrderTotalLimit(listOf(clone), 1)
                )
            ) {
                return@launch
            }

            // Only after both checks pass is the same count change applied to the real spec.
            if (count != -1) {
                goodsSpecDefault.count = count
            } else {
                goodsSpecDefault.updateCount(isAdd)
            }

            // The new cart is built from the snapshot read at the start of this coroutine.
            val newShoppingCartInfo = shoppingCartInfo.update(goodsSpecDefault, isSingle)

            // An empty cart hides the cart detail.
            if (newShoppingCartInfo.count == 0) {
                _showCartDetail.value = false
            }

            loopUpdateValue(_shoppingCartInfoState) {
                newShoppingCartInfo
            }

            // 刷新购物车主页面
            updateGoodsSpec(goodsSpecDefault)

            // Not called when any check stopped the change.
            callback?.invoke()
        }
    }

    private fun getSkuSpecMap(goodsEntity: GoodsEntity): Map<SkuEntityInfo, List<SpecTagInfo>> {
        // Each key pairs a SKU with its stock left after the cart's counts. Each value is that
        // SKU's tags, resolved from the tag list.
        val map = HashMap<SkuEntityInfo, List<SpecTagInfo>>()
        goodsEntity.skuList.forEach {
            val skuEntityInfo = SkuEntityInfo(it, getSkuRemainStockNum(it))
            map[skuEntityInfo] = getTagList(it)
        }
        return map
    }

    /**
     * Builds a fresh spec with count 1 for the chosen SKU. It carries over the happy hour and
     * spend-free settings, but not the tag selections.
     */
    fun updateSku(specInfo: GoodsSpecInfo, skuInfo: SkuEntityInfo): GoodsSpecInfo {
        val hasSelectedSku = skuInfo.skuEntity

        val hasSelectedGoodsEntity = specInfo.goodsEntity

        val allGoodsSelectedSkuMap = getSkuSpecMap(hasSelectedGoodsEntity)

        val newSpec = GoodsSpecInfo.create(
            specInfo.categoryEntity,
            hasSelectedGoodsEntity,
            hasSelectedSku,
            1,
            getSkuRemainStockNum(hasSelectedSku),
            allGoodsSelectedSkuMap
        )
        newSpec.happyHour = specInfo.happyHour
        newSpec.spendFree = specInfo.spendFree
        return newSpec
    }

    private fun getGoodsSpec(
        category: CategoryEntity,
        goodsEntity: GoodsEntity
    ): GoodsSpecInfo {

        // Only the first cart entry with the same goodsId supplies the initial count.
        val cartInfo = _shoppingCartInfoState.value.goodsInfoList.find {
            it.goodsEntity.goodsId == goodsEntity.goodsId
        }
        val cartCount = cartInfo?.count ?: 0

        val allGoodsSelectedSkuMap = getSkuSpecMap(goodsEntity)
        // The first SKU is the default; an empty skuList throws here.
        val firstSku = goodsEntity.skuList[0]
        return GoodsSpecInfo.create(
            category,
            goodsEntity,
            firstSku,
            cartCount,
            getSkuRemainStockNum(firstSku),
            allGoodsSelectedSkuMap
        )
    }

    internal fun updateGoodsSpec(specInfo: GoodsSpecInfo) {
         // Inside update, it finds the page holding this goods, resets it, re-adds counts from the
         // current cart with GoodsSpecCartUpdater, and publishes a clone. The page is mutated in
         // place, so the clone is what makes the flow see a new value.
         _orderHomeDataState.update { currentState ->
            val shoppingCartList = _shoppingCartInfoState.value.goodsInfoList

            // If no page holds the goods, nothing is reset, but a clone is still published.
            val currentPage = currentState.findPage(specInfo.goodsEntity.goodsId)
            currentPage?.let {
                it.reset()
                it.forEachGoodsSpec(GoodsSpecCartUpdater(shoppingCartList))
            }
            currentState.clone()
        }
    }

    fun isGoodsOutOfStock(specInfo: GoodsSpecInfo): Boolean {
        // A sku counts as available unless it has status 3 and no remaining stock
        val hasStock = specInfo.goodsEntity.skuList.any { it.status != 3 || getSkuRemainStockNum(it) > 0 }
        return !hasStock
    }


    fun checkStockAvailable(context: Context, block: () -> Unit) {
        // Runs synchronously against the latest catalogue and tag lists. The first failure posts a
        // toast and returns, so block runs only when every check passes.
        val shoppingInfo = _shoppingCartInfoState.value
        val normalStockGoods = categoryListState.value.flatMap { it.goodsList }
        val normalStockAttr = tagListState.value.flatMap { it.attrList }

        // Cart entries are grouped by SkuEntity, so entries with equal SKU keys but different tag
        // choices are summed before the stock check.
        val willPayGoods = shoppingInfo.goodsInfoList.groupBy { it.skuEntity }
        // Only attributes actually chosen are checked: an attribute count above 0 inside a tag
        // whose count is above 0.
        val willPayTag = shoppingInfo.goodsInfoList
            .flatMap { it.tagInfoList.filter { tag -> tag.getCount() > 0 } }
            .flatMap { tagInfo -> tagInfo.attrList.filter { attr -> attr.count > 0 } }
        val willPayAttr = willPayTag.groupBy { it.attrEntity }

        for (item in willPayGoods) {
            val goods = item.value[0].goodsEntity
            val count = item.value.sumOf { it.count }
            val findGoods = normalStockGoods.find { it.goodsId == goods.goodsId }
            if (findGoods == null) {
                postToastEvent(context.getString(R.string.toast_goods_ban, goods.usefulName))
                return
            }
            val itemSkuEntity = item.key
            val findSku = findGoods.skuList.find { it.skuId == itemSkuEntity.skuId }
            if (findSku == null) {
                postToastEvent(
                    context.getString(
                        R.string.toast_goods_sku_ban,
                        goods.usefulName,
                        itemSkuEntity.usefulName
                    )
                )
                return
            }
            // Stock is compared with the catalogue's stockNum, not with the cart-adjusted
            // remainder. For example, stock 3 with 4 in the cart fails.
            if (findSku.limitStock() && count > findSku.stockNum) {
                postToastEvent(
                    context.getString(
                        R.string.toast_goods_sku_out_of_stock,
                        goods.usefulName,
                        itemSkuEntity.usefulName,
                        findSku.stockNum
                    )
                )
                return
            }
        }

        // Each chosen attribute must still exist in the tag list and must report stock.
        for (item in willPayAttr) {

            val attr = item.key
            val findAttr = normalStockAttr.find { it.attrId == attr.attrId }
            if (findAttr == null) {
                postToastEvent(
                    context.getString(R.string.toast_attr_ban, attr.usefulName)
                )
                return
            }

            if (!findAttr.hasStock()) {
                postToastEvent(
                    context.getString(R.string.toast_attr_out_of_stock, attr.usefulName)
                )
                return
            }
        }
        block()
    }


    fun addToShoppingCart(
        specInfo: GoodsSpecInfo,
        callback: (() -> Unit)? = null
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // Same time-over guard as changeShoppingCart.
            if (isFinishedAddCart()) return@launch

            LogUtil.d("checkCartTotalLimit", "addToShoppingCart")
            // The params are built without the explicit type 1 that changeShoppingCart and
            // replaceShopping pass. checkCartTotalLimit counts every cart entry unless the type is
            // 1.
            if (checkCartTotalLimit(CheckCartTotalLimitParams(specInfo))) return@launch
            if (checkOrderTotalLimit(CheckOrderTotalLimit(listOf(specInfo)))) return@launch

            // The new cart is computed from the current value and then set. updateGoodsSpec
            // refreshes the page counts before callback runs.
            val cartInfo = _shoppingCartInfoState.value.add(specInfo)
            _shoppingCartInfoState.update { cartInfo }
            updateGoodsSpec(specInfo)
            callback?.invoke()
        }
    }

    fun replaceShopping(
        newSpec: GoodsSpecInfo,
        sourceSpec: GoodsSpecInfo
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            if (isFinishedAddCart()) return@launch

            LogUtil.d("checkCartTotalLimit", "replaceShopping")
            // Type 1 leaves the entry with the same localOPid or feature out of the cart total, so
            // the spec being replaced is not counted twice.
            if (checkCartTotalLimit(CheckCartTotalLimitParams(newSpec, 1))) return@launch
            if (checkOrderTotalLimit(CheckOrderTotalLimit(listOf(newSpec), 1))) return@launch

            // Replaces sourceSpec with newSpec; this method has no callback and does not hide the
            // cart detail.
            _shoppingCartInfoState.update {
                val source = sourceSpec
                val new = newSpec
                it.replace(new, source)
            }
            updateGoodsSpec(newSpec)
        }
    }

    // 优先选择可售的规格，没有则取第一个规格
    fun copyGoodsSpec(specInfo: GoodsSpecInfo, count: Int): GoodsSpecInfo {
        val tagMap = getSkuSpecMap(specInfo.goodsEntity)
        // Uses the same sellable rule as isGoodsOutOfStock. When no SKU qualifies, the first one
        // is used, and an empty skuList throws.
        val sku =
            specInfo.goodsEntity.skuList.firstOrNull { sku -> sku.status !=3 || getSkuRemainStockNum(sku) > 0} ?: specInfo.goodsEntity.skuList.first()
        val info = GoodsSpecInfo.create(
            specInfo.categoryEntity, specInfo.goodsEntity,
            sku, count, getSkuRemainStockNum(sku), tagMap
        )
        info.happyHour = specInfo.happyHour
        info.spendFree = specInfo.spendFree

        return info
    }

    private fun getSkuRemainStockNum(sku: SkuEntity): Int {
        // Reads the cart through shoppingCartInfoState at call time.
        val goodsInfoList = shoppingCartInfoState.value.goodsInfoList
        // For example, stock 5 with cart entries of 2 and 1 for this skuId gives 2. The result
        // goes negative when the cart holds more than stockNum.
        val shoppingCartSkuNum = goodsInfoList.filter { it.skuEntity.skuId == sku.skuId }.sumBy { it.count }
        return sku.stockNum - shoppingCartSkuNum
    }

    private fun getTagList(sku: SkuEntity): List<SpecTagInfo> {
        // Tag ids not found in the tag list are skipped; the order follows the SKU's
        // tagEntityList.
        val list = mutableListOf<SpecTagInfo>()
        val tags = tagListState.value
        sku.tagEntityList?.forEach { tagId ->
            tags.firstOrNull { it.tagId == tagId }?.let { list.add(SpecTagInfo(it)) }
        }
        return list
    }

    internal fun flatData(
        menuTopList: List<TopMenuEntity>,
        menuCategoryList: List<CategoryEntity>,
        tagList: List<TagEntity>
    ): OrderHomeDataWrapper {
        // 没有顶层分类时特殊处理
        if (menuTopList.isEmpty()) {
            // With no top menus, everything goes into one wrapper under id "-1" with hasMenu
            // false, and menuWrapperState is left unchanged.
            val info = combineDishInfo("-1", menuCategoryList, tagList)
            return OrderHomeDataWrapper(0, hasMenu = false, listOf(info))
        }

        // 处理二级分类
        val categoryGroupMap = HashMap<String, ArrayList<CategoryEntity>>()
        // Categories with no goods are skipped, and the rest are grouped by pid. pid must be
        // non-null, because pid!! throws on the first category of a group.
        menuCategoryList.forEach { category ->
            if (category.goodsList.isEmpty()) return@forEach

            var categoryGroupList = categoryGroupMap[category.pid]
            if (categoryGroupList == null) {
                categoryGroupList = arrayListOf()
                categoryGroupMap[category.pid!!] = categoryGroupList
            }

            categoryGroupList.add(category)
        }

        // category组合商品
        val dishList = categoryGroupMap.map { (topMenuId, categoryList) ->
            combineDishInfo(topMenuId, categoryList, tagList)
        }

        // 处理一级分类
        val flatMenuTopList = mutableListOf<TopMenuEntity>()
        // A top menu is kept only if some category under its categoryId has goods. A menu whose
        // categories are all empty disappears from the wrapper.
        for (menuTop in menuTopList) {
            val hasChild = categoryGroupMap[menuTop.categoryId]?.any { it.goodsList.isNotEmpty() } ?: false
            if (!hasChild) {
                continue
            }
            flatMenuTopList.add(menuTop)
        }

        // 处理屏蔽菜单
        val hideMenuList = SingletonFactory.settingModel.hideMenuList.value
        // Hidden menus are dropped from the wrapper's menu list only; their pages stay in the
        // returned page data.
        val menuList = flatMenuTopList.filter {  !hideMenuList.contains(it.categoryId)}
        menuWrapperState.update { it.clone(menuList = menuList) }

        // The pages come from a HashMap, so their order does not follow menuTopList.
        return OrderHomeDataWrapper(0, hasMenu = true, dishList)
    }

    private fun combineDishInfo(
        topMenuId: String,
        menuList: List<CategoryEntity>,
        tagList: List<TagEntity>
    ): GoodsInfoWrapper {
        val cateList = mutableListOf<com.telletro.frontpad.data.entity.Type>()
        val dishList = mutableListOf<Goods>()
        val orderDishList = mutableListOf<ItemHolder>()
        // Each category adds a Head item and then one Content item per goods, all tagged with the
        // category's index. cateList keeps only the heads.
        menuList.forEachIndexed { index, category ->
            val type = com.telletro.frontpad.data.entity.Type(
                index,
                ItemType.Head, category
            )
            cateList.add(type)
            // 右边 首个 菜品 为分类标题
            val orderDishChildList = mutableListOf<ItemHolder>(type)

            category.goodsList.forEach { goods ->
                val goodsTagList = mutableListOf<SpecTagInfo>()
                goods.skuList[0]?.let { sku ->
                    sku.tagEntityList?.forEach { tagId ->
                        tagList.firstOrNull { tag -> tag.tagId == tagId }?.let { tag ->
                            goodsTagList.add(SpecTagInfo(tag))
                        }
                    }
                }

                // getGoodsSpec fills in the initial cart count, so rebuilding the pages keeps what
                // is already in the cart.
                val goodsInfo = Goods(index, ItemType.Content, getGoodsSpec(category, goods))
                dishList.add(goodsInfo)
                orderDishChildList.add(goodsInfo)
            }

            orderDishList.addAll(orderDishChildList)
        }

        // The flat list mixes heads and goods in display order.
        return GoodsInfoWrapper(topMenuId, cateList, orderDishList)
    }

    fun getUpsellMenu(showType:Int,showLoading:Boolean = false,callback:((Int)->Unit)? = null) {
        // When upsell is unavailable, the list is cleared and callback is not invoked.
        if(!checkUpsellMenuAvailable(showType)){
            _upsellMenuState.update { emptyList() }
            return
        }
        viewModelScope.launch {
            // Cart goodsIds are sent as Ints, so a non-numeric id throws inside the coroutine.
            val upsellIds = SingletonFactory.confirmModel.orderConfirmInfo.value.shoppingCartInfo.goodsInfoList.map { it.goodsEntity.goodsId.toInt() }
            // A missing shop or shop id sends 0.
            val shopId = SPTools.getShopInfo(application)?.shopId?.toInt() ?: 0
            val options = ReqGetUpsellMenu(6,upsellIds,shopId,showType)
            // showLoading selects commonDeal, otherwise silenceDeal. Both filter the result
            // against the cart and report the remaining count.
            if(showLoading){
                orderService.getUpsellMenu(options).commonDeal(onSuccess = { list ->
                    _upsellMenuState.update { filterUpsellInShoppingCart(list) }
                    callback?.invoke(_upsellMenuState.value.size)
                })
            }else{
                orderService.getUpsellMenu(options).silenceDeal(callback = { list ->
                    _upsellMenuState.update { filterUpsellInShoppingCart(list) }
                    callback?.invoke(_upsellMenuState.value.size)
                })
            }
        }
    }

    fun checkUpsellMenuAvailable(showType: Int):Boolean{
        // Always false in the pad scene.
        if(SingletonFactory.settingModel.isPadScene()){
            return false
        }
        // enable and kioskEnable must both be 1, and null settings fail here. showType 1 also
        // needs kioskCheckoutBefore, and showType 2 needs kioskOnCheckout. Any other showType
        // passes on the general flags alone.
        if(upsellSettingState?.enable != 1){
            return false
        }
        if(upsellSettingState?.kioskEnable != 1){
            return false
        }
        if(showType == 1 && (upsellSettingState?.kioskCheckoutBefore != 1)){
            return false
        }
        if(showType == 2 && (upsellSettingState?.kioskOnCheckout != 1)){
            return false
        }
        return true
    }

    fun updateUpsell():List<OnlineMealVO>{
        // Re-filters the current list against the cart, for example after an upsell meal was
        // added.
        val filterList = filterUpsellInShoppingCart(_upsellMenuState.value)
        _upsellMenuState.update { filterList  }
        return filterList
    }
    fun updateUpsellItemCount(meal: OnlineMealVO, isAdd: Boolean,callback:(Int)->Unit){
        // The new count is computed before the job starts, so each tap uses the count the meal
        // holds at that moment.
        val count = meal.getCount(isAdd)
        val id = meal.id
        // Taps on one meal are debounced: a repeat tap cancels the pending job, so two quick taps
        // end in one callback with the second count. Taps on different meals are not cancelled.
        if(lastAddGoodId != null && id == lastAddGoodId){
            upsellMenuJob?.cancel()
        }
        // The displayed count updates at once, on a copy of the matching meal. The callback
        // follows after 2000 ms unless the job is cancelled.
        upsellMenuJob = viewModelScope.launch {
            _upsellMenuState.update { onlineList ->
                onlineList.map { online ->
                    if(online.id == meal.id){
                        online.copy().apply { this.count = count }
                    }else{
                        online
                    }
                }
            }
            delay(2000L)
            callback.invoke(count)
        }
        lastAddGoodId = meal.id
    }

    // region upsell 增购
    internal fun filterUpsellInShoppingCart(upsellList: List<OnlineMealVO>): List<OnlineMealVO> {
        // 购物车ID取出售ID
        val cartId: MutableList<String> = arrayListOf()
        // Cart goodsIds are matched against upsell ids as strings. For example, id 12 is removed
        // when the cart holds goodsId "12", but not when it holds "012".
        _shoppingCartInfoState.value.goodsInfoList.forEach {
            cartId.add(it.goodsEntity.goodsId)
        }

        // 购物车ID 映射到upsell增购ID
        // 即，从托底ID里，过滤已在购物车里的ID
        val upsellCartItemList = upsellList.filter {
            !cartId.contains(it.id.toString())
        }
        return upsellCartItemList
    }
    // endregion

    fun findGoodsByGoodsId(goodsId: String): Goods? {
        // Searches only the page data, so goods not in any page return null.
        return _orderHomeDataState.value.findGoods(goodsId)
    }

    // region upsell增购
    fun getUpsellSettings() {
        viewModelScope.launch {
            // A missing shop id sends "0". The result reaches upsellSettingState through
            // UpsellSettingsHandler.
            val shopId = SPTools.getShopInfo(application)?.shopId ?: "0"
            orderService.getUpsellSetting(shopId).silenceDeal(callback = UpsellSettingsHandler(this@OrderModel))
        }
    }

    // endregion

    // region 快乐时光
    fun setHappyHourList(list: List<HappyHourSettingEntity>) {
        this._happyHoursListState.value = emptyList()
        this._happyHoursAvailableListState.value = emptyList()
    }

    fun getHappyHourList(callback: ((Throwable?, List<HappyHourSettingEntity>) -> Unit)? = null) {
        this._happyHoursListState.value = emptyList()
        this._happyHoursAvailableListState.value = emptyList()
        callback?.invoke(null, this._happyHoursListState.value.orEmpty())
    }

    fun getHappyHourAvailableList(callback: ((Throwable?, List<HappyHourSettingEntity>) -> Unit)? = null) {
        this._happyHoursAvailableListState.value = emptyList()
        // The callback runs synchronously on the caller's thread with a null error. This is what
        // lets refreshShoppingCart's suspendCoroutine resume at once.
        callback?.invoke(null, this._happyHoursAvailableListState.value.orEmpty())
    }
    // endregion

    // region 满减免
    fun setSpendFreeList(list: List<SpendFreeSettingEntity>) {
        // Only the full list changes; call getSpendFreeAvailableList to recompute the available
        // list.
        this._spendFreesListState.value = list
    }

    fun getSpendFreeList(callback: ((Throwable?, List<SpendFreeSettingEntity>) -> Unit)? = null) {
        // On error the stored list is kept, and the callback still receives the error.
        NettyApiService.getSpendFreeList { t, list ->
            if (t == null) {
                this._spendFreesListState.value = list
            }
            callback?.invoke(t, list)
        }
    }

    fun getSpendFreeAvailableList(callback: ((Throwable?, List<SpendFreeSettingEntity>) -> Unit)? = null) {
        // The handler prints any exception thrown while filtering, for example from an invalid
        // zone name. In that case the available list and the callback are left untouched.
        viewModelScope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }) {
            val list = spendFreesListState.value
            val shop: MerchantShopBean? =
                SingletonFactory.mainModel.shopState.value
            val isLogin = SingletonFactory.confirmModel.isLogin()
            SingletonFactory.settingModel.isZhLocal()
            val isKiosk = SingletonFactory.settingModel.isKioskScene()

            // The shop's zone name is used, with a fixed fallback when there is no shop or no
            // name.
            val timeZoneName = shop?.timeZoneName ?: "America/New_York"

            val zoneId = ZoneId.of(timeZoneName)
            val offsetTime = zoneId.rules.getOffset(Instant.now())
            val nowDate = ZonedDateTime.now(zoneId)
            val year = nowDate.year
            val month = nowDate.monthValue
            // dayOfWeek.value is ISO, 1 for Monday through 7 for Sunday, the same scheme
            // activityWeeksJson uses.
            val day = nowDate.dayOfWeek.value
            val date = nowDate.dayOfMonth
            val todayTimestamp = Instant.now().toEpochMilli()

            // A setting is kept only if every condition holds; a null full list yields an empty
            // available list.
            val availableSpendFrees = list?.filter {//满减免根据渠道判断
                if (it.isDeleted != 0) {// 已删除
                    return@filter false
                }
                if (it.activityEnable != 1) {// 已停用
                    return@filter false
                }
                // Member-only settings are hidden on kiosk when the user is not logged in; in
                // other scenes they stay.
                if (it.activityCrowd == 2 && isKiosk && !isLogin) {//自助点餐未登录，参与对象为：会员时，不展示
                    return@filter false
                }
                if (it.merchantFreeItemRulesList.isNullOrEmpty()) {
                    return@filter false
                }
                // A setting is valid from 00:00:00 on startDay to 23:59:59 on endDay, using the
                // shop's current offset. A missing startDay drops the setting, and a missing
                // endDay passes only with alwaysEnable 1.
                val startTimeOffsetDateTime =
                    TimeUtils.getOffsetDateTime(it.startDay ?: return@filter false, offsetTime)
                        .withHour(0).withMinute(0).withSecond(0)
                val endTimeOffsetDateTime =
                    it.endDay?.let { it0 ->
                        TimeUtils.getOffsetDateTime(it0, offsetTime).withHour(23)
                            .withMinute(59).withSecond(59)
                    }
                // The channel list must contain 5. A null channel list or a null week list drops
                // the setting.
                val posChannel = 5
                val isMatchChannel =
                    it.activityChannelsJson?.contains(posChannel) ?: return@filter false
                // 每星期的哪些天可用，例如：[1,3,5] 表示到一三五 是可用的 1=星期一
                val isMatchDay = it.activityWeeksJson?.contains(day) ?: return@filter false
                // For example, startDay and endDay on the same day keep the setting for that whole
                // day. alwaysEnable 1 ignores endDay.
                val isMatchDate = todayTimestamp >= startTimeOffsetDateTime.toInstant()
                    .toEpochMilli() && (it.alwaysEnable == 1 || (endTimeOffsetDateTime != null && todayTimestamp <= endTimeOffsetDateTime.toInstant()
                    .toEpochMilli()))
                // Each interval's start and end are parsed with the shop's offset and moved to
                // today's date, with seconds zeroed, and now must fall inside at least one
                // interval. For example, 11:00 to 14:00 keeps the setting at 12:30 and drops it at
                // 14:30. A null or empty interval list drops the setting.
                val isMatchTimeIntervals: Boolean =
                    it.activityTimesJson?.let { intervals ->
                        if (intervals.isNotEmpty()) {
                            intervals.any { timeIntervalsBean ->
                                val startTimeIntervals =
                                    timeIntervalsBean.startTime?.let { startTime ->
                                        TimeUtils.getOffsetDateTime(startTime, offsetTime)
                                            .withYear(year).withMonth(month).withDayOfMonth(date)
                                            .withSecond(0)
                                    }
                                val endTimeIntervals =
                                    timeIntervalsBean.endTime?.let { endTime ->
                                        TimeUtils.getOffsetDateTime(endTime, offsetTime)
                                            .withYear(year)
                                            .withMonth(month).withDayOfMonth(date).withSecond(0)
                                    }

                                startTimeIntervals != null && todayTimestamp >= startTimeIntervals.toInstant()
                                    .toEpochMilli() && endTimeIntervals != null && todayTimestamp <= endTimeIntervals.toInstant()
                                    .toEpochMilli()
                            }
                        } else {
                            false
                        }
                    } ?: return@filter false

                isMatchChannel && isMatchDay && isMatchDate && isMatchTimeIntervals
            } ?: emptyList()
            // The result replaces the available list in full, and the callback receives that list.
            this@OrderModel._spendFreesAvailableListState.value = availableSpendFrees
            callback?.invoke(null, this@OrderModel._spendFreesAvailableListState.value.orEmpty())
        }
    }

    fun getSpendFreeProgresses(
        rules: List<SpendFreeSettingEntity.SpendFreeItemBean>?,
        totalAmount: BigDecimal
    ): MutableList<Float> {
        val progresses = mutableListOf<Float>()
        // One progress per rule, in rule order; a null rule list gives an empty result.
        rules?.forEach { rule ->
            val minimumSpendAmount =
                BigDecimal(rule.minimumSpendAmount.cents2dollar())
            // The ratio is floored to two decimals, then multiplied by 100. A total of 7.5 against
            // a minimum of 10 gives 75, 7.499 gives 74, and 25 gives 250 before the clamp. A
            // minimum of 0 or less gives 0.
            val progress =
                if (minimumSpendAmount > BigDecimal.ZERO) {
                    totalAmount.divide(
                        minimumSpendAmount,
                        2,
                        RoundingMode.FLOOR
                    ).multiply(BigDecimal(100)).toFloat()
                } else {
                    0f
                }
            // Clamped to the range 0..100.
            progresses.add(max(min(progress, 100f), 0f))
        }
        return progresses
    }
    // endregion

    fun getSpendFreeGoods() : List<GoodsSpecInfo> {
        // Builds one zero-priced spec per assId, across every rule of every available setting,
        // looking each one up in the page data. An assId found in several rules yields several
        // specs. Ids missing from the page data, or with no matching SKU, are skipped.
        val orderHomeData = orderHomeDataState.value
        val availableSpendFreeList = spendFreesAvailableListState.value
        //1- let's get whole setting spend free pool
        val goodsSpendFrees = mutableListOf<GoodsSpecInfo>()
        //2-find the available
        availableSpendFreeList?.forEach { spendFreeSetting: SpendFreeSettingEntity ->
            val spendFreeRules = spendFreeSetting.merchantFreeItemRulesList
            spendFreeRules?.forEach {itRule->
                val assIds1 = itRule.assIds.map { it.toString() }
                assIds1.forEach { assId->
                    val buildItem =  orderHomeData.findGoodsBySpecId(assId)
                    buildItem?.let {
                        val specInfo = it.goodsSpec
                        specInfo?.let {
                            // The applied record ties the spec to its setting, its rule's minimum,
                            // the SKU id and the setting's crowd; refreshShoppingCart and
                            // checkAvailable read these later.
                            val spendFreeApply1 = SpendFreeSettingEntity.SpendFreeApply()
                            spendFreeApply1.apply {
                                spendFreeId = spendFreeSetting.id
                                minimumSpendAmount = itRule.minimumSpendAmount
                                specId = assId
                                crowd = spendFreeSetting.activityCrowd
                            }
                            val spendFreeSpecInfo =
                                useSpendFree(
                                    specInfo,
                                    spendFreeApply = spendFreeApply1
                                )
                            spendFreeSpecInfo?.let {
                                goodsSpendFrees.add(it)
                            }
                        }

                    }
                }
            }
        }

        return goodsSpendFrees
    }

    fun useHappyHour(goodsSpec: GoodsSpecInfo?) : Boolean {
        //happy hour is not applied: clear it
        goodsSpec?.apply {
            // Clears happyHour on the given spec and always returns false. refreshShoppingCart
            // uses this to strip happy hour from every cart entry.
            happyHour = null
        }
        return false
    }

    fun useHappyHour(
        baseAmount: BigDecimal
    ): BigDecimal {
        return BigDecimal.ZERO
    }
    fun applySubmittedStockImmediately(){
        // Treats the whole current cart as submitted.
        val submittedItems = _shoppingCartInfoState.value.goodsInfoList
        applySubmittedStockImmediately(submittedItems)

    }

    fun applySubmittedStockImmediately(submittedItems: List<GoodsSpecInfo>){
        // Lowers local stock right after a submit. Per-SKU counts are subtracted from every
        // limited-stock SKU in the catalogue and in the page data, and the page data is then
        // republished.
        if (submittedItems.isEmpty()){
            return
        }
        // Counts are summed per skuId, with a null id keyed as "", and a negative sum counts as 0.
        val consumedBySkuId = submittedItems
            .groupBy { it.skuEntity.skuId ?: "" }
            .mapValues { (_, items) -> items.sumOf { it.count }.coerceAtLeast(0) }
        if (consumedBySkuId.isEmpty()){
            return
        }

        categoryListState.value.forEach { category ->
            category.goodsList.forEach { goods ->
                goods.skuList.forEach { sku ->
                    val consumed = consumedBySkuId[sku.skuId ?: ""] ?: 0
                    // For example, stock 5 with 2 submitted leaves 3. Stock 2 with 3 submitted
                    // floors at 0 and sets status 3, which isGoodsOutOfStock and copyGoodsSpec
                    // treat as sold out.
                    if (consumed > 0 && sku.limitStock()){
                        sku.stockNum = (sku.stockNum - consumed).coerceAtLeast(0)
                        if (sku.stockNum <= 0){
                            sku.status = 3
                        }
                    }
                }
            }
        }

        // SKUs in the page data get the same decrement, and each spec's remainStockNum is set from
        // its selected SKU's new stock.
        _orderHomeDataState.value.pageList.forEach { page ->
            page.goodsList.forEach { item ->
                val goods = item as? Goods ?: return@forEach
                val spec = goods.goodsSpec
                spec.goodsEntity.skuList.forEach { sku ->
                    val consumed = consumedBySkuId[sku.skuId ?: ""] ?: 0
                    if (consumed > 0 && sku.limitStock()){
                        sku.stockNum = (sku.stockNum - consumed).coerceAtLeast(0)
                        if (sku.stockNum <= 0){
                            sku.status = 3
                        }
                    }
                }
                if (spec.skuEntity.limitStock()){
                    spec.remainStockNum = spec.skuEntity.stockNum.coerceAtLeast(0)
                }
            }
        }

        // The SKU objects were changed in place, so a clone is published to make observers see a
        // new value.
        _orderHomeDataState.update { it.clone() }
    }

    private fun useSpendFree(goodsSpecInfo: GoodsSpecInfo, spendFreeApply: SpendFreeSettingEntity.SpendFreeApply): GoodsSpecInfo? {
        // Only the single SKU matching specId ends up in this map.
        val tagAttr: MutableMap<SkuEntityInfo, List<SpecTagInfo>> = HashMap()

        //do deep we need the special goods info
        val goodEntity = DeepCloneTools.clone<GoodsEntity>(goodsSpecInfo.goodsEntity)
        // Works on a deep clone, so the catalogue goods keep their prices. The goods, SKU and
        // attribute prices are all set to "0".
        goodEntity.let {
            it.price = "0"
            val skuList = it.skuList.filter {k->
                k.skuId==spendFreeApply.specId
            }
            it.skuList = skuList
            // Returns null when the goods has no SKU with the spend-free specId.
            val skuItem = it.skuList.firstOrNull() ?: return null
            skuItem.let { sEntity->
                //do the spec reset
                val oldTagList = getTagList(sEntity)
                // The tag list is deep-cloned before attribute prices are zeroed, so the shared
                // tag entities keep their prices.
                val cloneList = DeepCloneTools.clone<List<SpecTagInfo>>(oldTagList)
                cloneList.run {
                    forEach { specTagInfo: SpecTagInfo ->
                        specTagInfo.attrList.forEach {
                            it.attrEntity.price="0"
                        }
                    }
                }
                sEntity.price = "0"
                tagAttr[SkuEntityInfo(sEntity, getSkuRemainStockNum(sEntity))] = cloneList

            }

            //new build goodspecinfo
            val newGoodsInfo = GoodsSpecInfo.create(goodsSpecInfo.categoryEntity, it, skuItem, 1, getSkuRemainStockNum(skuItem), tagAttr)
            //setup the spend free setting
            newGoodsInfo.happyHour = goodsSpecInfo.happyHour
            // The returned spec has count 1 and carries the source's happy hour together with this
            // spend-free record.
            newGoodsInfo.spendFree = spendFreeApply
            return newGoodsInfo
        }
    }

    // <editor-fold defaultstate="collapsed" desc="------------ime limit business ------------">

    fun checkMenuAuth(menuId: String?): Boolean{
        // An empty or null menu id never needs auth; otherwise the config decides. The full config
        // is logged as JSON on every call.
        return if (menuId.isNullOrEmpty()){
            false
        }else{
            val config = ayceConfigState.value
            LogUtil.w("AyceConfigJson", "config: ${GsonUtil.jsonToString(config)}")
            config?.isMenuNeedAuth(menuId) ?: false
        }
    }

    fun checkTimeLimitEnabled() : Boolean{
        val config = ayceConfigState.value
        val duration = config?.timeDurationMinutes ?: 0
        // Needs both the time-limit flag and a positive timeDurationMinutes. Elvis binds tighter
        // than &&, so the flag on with 0 minutes gives false.
        return config?.isTimeLimit() ?: false && duration > 0
    }

    fun checkOrderLimitEnabled() : Boolean{
        val config = ayceConfigState.value
        return config?.isOrderLimitEnabled() ?: false
    }

    fun checkCartLimitEnabled() : Boolean{
        val config = ayceConfigState.value
        return config?.isCartLimit() ?: false
    }

    fun onHeartBeat(){
        // Starts the loop only when no job is active, so repeated calls never start a second loop.
        // The loop runs until viewModelScope is cancelled.
        if (mHeartBeatJob?.isActive == true) {
            //do nothing
        } else {
            //tick the timers once per second
            mHeartBeatJob = viewModelScope.launch(Dispatchers.Default) {
                // Each second it recomputes the meal countdown, the remind text and the cart
                // submit wait from the current order and config. isFinishedAddCart and
                // checkCartSubmitInterval read only these results.
                while (isActive){
                    // get order ayce duration time
                    getAyceTimeLimitMealDurationTime()
                    //get countdown remind
                    getAyceTimeLimitRemind()
                    //get submit cart countdown
                    getCartSubmitIntervalTime()
                    delay(1000)
                }
            }
        }
    }

    private fun checkOrderComplete(){
        try {
            // No order means state 0.
            val order = orderBeanState.value
            if (order == null){
                if (orderCompleteState.value != 0){
                    _orderCompleteState.value = 0
                }
                return
            }

            var isOrderComplete = false
            // Split type 1 is judged by its customers; with an empty customer list the order stays
            // incomplete.
            if (order.splitType.toInt() == 1){
                order.customerList.forEach {
                    if (it.status.toInt() == 1 || it.status.toInt() == 10){
                        isOrderComplete = true
                    }else{
                        isOrderComplete = false
                    }
                }
            }else{
                // Otherwise, the order's own status of 1 or 10 marks it complete.
                if (order.status.toInt() == 1 || order.status.toInt() == 10){
                    isOrderComplete = true
                }
            }

            // Writes only on change. An exception, for example from toInt, is printed and the
            // state is left as it was.
            if (isOrderComplete){
                if (orderCompleteState.value != 1){
                    _orderCompleteState.value = 1
                }
            }else{
                if (orderCompleteState.value != 0){
                    _orderCompleteState.value = 0
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Clears the held order along with the completion state and the AYCE state.
     */
    fun resetOrderCompleteState(){
        _orderCompleteState.value = 0
        _orderBeanState.value = null
        resetAyce()
    }

    private fun getAyceTimeLimitMealDurationTime(): Unit{
        try{
            // A disabled limit, no order, or no duration clears the text to "".
            if (!checkTimeLimitEnabled()){
                resetAyceTimeLimitMealDurationState()
                return
            }

            val orderInfo : OrderInfoBean? = orderBeanState.value
            if (orderInfo == null){
                resetAyceTimeLimitMealDurationState()
                return
            }

            val duration = ayceConfigState.value?.timeDurationMinutes ?: 0
            if (duration <= 0){
                resetAyceTimeLimitMealDurationState()
                return
            }

            val startTime : Long

            // Before the order records a start time, the full duration is shown; 90 minutes, for
            // example, is formatted from 5400 seconds.
            if(orderInfo.ext.orderFoodTime > 0L){
                startTime =  orderInfo.ext.orderFoodTime
            }else{
                _ayceTimeLimitMealDurationState.value = TimeUtils.formatTimeBySecondToMMSS(duration * 60L)
                return
            }

            // over minute,clock count duration
            val consumed = (System.currentTimeMillis().minus(startTime)).div(1000)
            // Remaining seconds are the duration times 60 minus the elapsed seconds. For example,
            // 90 minutes with 600 s elapsed leaves 4800. Zero or less shows "00:00", which blocks
            // cart changes through isFinishedAddCart.
            val remain = duration * 60 - consumed
            if (remain > 0){
                _ayceTimeLimitMealDurationState.value = TimeUtils.formatTimeBySecondToMMSS(remain)
            }else{
                _ayceTimeLimitMealDurationState.value = "00:00"
            }
        }catch (e: CancellationException){
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun resetAyceTimeLimitMealDurationState(){
        // Writes only when the text is not already empty.
        if (ayceTimeLimitMealDurationState.value.isNotEmpty()){
            _ayceTimeLimitMealDurationState.value = ""
        }
    }

    // </editor-fold>

    /**
     * keeps the pager on a page that the menu list has
     *
     */
    fun checkMenuSelect(pagerState: PagerState, menuList: List<TopMenuEntity>) {
        viewModelScope.launch{
            // For example, a pager on page 4 with the menu shrunk to 3 entries scrolls to page 2.
            // An empty menu list leaves the pager alone. It is launched in viewModelScope because
            // scrollToPage suspends.
            if (menuList.isNotEmpty() && pagerState.currentPage >= menuList.size){
                pagerState.scrollToPage(menuList.size - 1)
            }
        }
    }

    internal fun hasPinAuthorityMenuPermission(menuId: String?): Boolean {
        // Asks GrantManager with AYCE_MENU, AyceMenuUnlock and the menu id, without touching the
        // permission set.
        if (menuId.isNullOrEmpty()) return false
        return GrantManager.hasPinAuthorityMenuPermission(
            GrantApplyParam(
                GrantApplyEnum.AYCE_MENU,
                UserPermissionEnum.AyceMenuUnlock
            ).apply {
                dataT = menuId
            }
        )
    }

    fun setPinAuthorityMenuPermission(menuId: String?) {
        if (menuId.isNullOrEmpty()) return
        val granted = GrantManager.hasPinAuthorityMenuPermission(
            GrantApplyParam(
                GrantApplyEnum.AYCE_MENU,
                UserPermissionEnum.AyceMenuUnlock
            ).apply {
                dataT = menuId
            }
        )
        // Only a granted menu id is added. The set is copied and republished, with a null set
        // treated as empty.
        if (granted) {
            val currentSet = aycehasPinAuthorityMenuPermissionState.value.orEmpty().toMutableSet()
            currentSet.add(menuId)
            _aycehasPinAuthorityMenuPermissionState.value = currentSet
        }
    }

    fun isFinishedAddCart(): Boolean {
        // Returns false when the time limit is off or there is no order.
        if (!checkTimeLimitEnabled()) return false
        if (orderBeanState.value == null) return false
        // Depends on the heartbeat having written "00:00". The dialog is posted on every call that
        // returns true.
        val isFinished = ayceTimeLimitMealDurationState.value == "00:00"
        if (isFinished) {
            postEvent(
                EventToast.DialogToastString(
                    DialogToastState.HintText(StringResourceUtil.getResString(R.string.grant_ayce_order_time_over_hint))
                )
            )
        }
        return isFinished
    }

    // 根据剩余用餐时间，进入提醒区间时更新限时提醒文案
    private fun getAyceTimeLimitRemind() {
        // Runs on each heartbeat. The text is cleared when no valid time limit applies or when
        // time has run out, and it is left as it is before the remind window opens.
        try {
            val remindOpen = checkTimeLimitEnabled()
            if (!remindOpen) {
                _ayceTimeLimitRemindState.value = null
                return
            }
            val orderInfoBean = orderBeanState.value
            if (orderInfoBean == null) {
                _ayceTimeLimitRemindState.value = null
                return
            }
            val config = ayceConfigState.value
            val timeDuration = config?.timeDurationMinutes ?: 0
            if (timeDuration <= 0) {
                // 没有 时长 就不用提示
                _ayceTimeLimitRemindState.value = null
                return
            }
            // No start time yet means no reminder.
            val orderFoodTime = orderInfoBean.ext.orderFoodTime
            if (orderFoodTime <= 0) {
                _ayceTimeLimitRemindState.value = null
                return
            }

            //总计-过去时间=剩下的
            val remainingTime = timeDuration * 60 - (System.currentTimeMillis() - orderFoodTime) / 1000
            // remainingTime is in seconds: the duration's minutes times 60, less the seconds since
            // orderFoodTime.
            LogUtil.d("order_model_heart_beat", " remainingTime= " + remainingTime + " ")
            // 如果已结束，就不用提示
            if (remainingTime <= 0) {
                _ayceTimeLimitRemindState.value = null
                return
            }
            // Example: 90 minutes, remind 10, and 82 minutes elapsed leave 480 s. That is inside
            // the 600 s window, so the text is built. With only 20 minutes elapsed, nothing
            // changes.
            val remindMinutes = config?.timeRemindMinutes ?: 0 //提前多长时间提醒
            if (remainingTime > remindMinutes * 60) {
                // 未进入提醒 区间
                return
            }
            // 不足一分钟时显示 0
            val tempTime = if (remainingTime < 60) "0" else TimeUtils.formatTimeBySecondToMM(remainingTime)
            // Once the remind dialog is marked as shown, no new text is produced. Under 60 s the
            // count shows as "0" and a different string is used.
            val isShowedRemind = isShowedAyceTimeLimitRemindDialog()
            if (!isShowedRemind) {
                _ayceTimeLimitRemindState.value =
                    if (remainingTime < 60) {
                        StringResourceUtil.getResString(R.string.grant_time_remind_minute_hint2).rendererText(
                            colorDRed,
                            tempTime
                        )
                    } else {
                        StringResourceUtil.getResString(R.string.grant_time_remind_minutes_hint1).rendererText(
                            colorDRed,
                            tempTime
                        )
                    }
            }
        } catch (e: CancellationException) {
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isShowedAyceTimeLimitRemindDialog(): Boolean {
        // The flag counts as shown only when SPTools returns "1".
        return SPTools.getAyceTimeRemind(MyApplication.context) == "1"
    }

    fun setAyceTimeRemind(isShow: String) {
        // "1" also clears the current reminder text. "0" only stores the flag; resetAyce clears
        // the text itself.
        val isNeedShow = isShow == "1"
        if (isNeedShow) {
            _ayceTimeLimitRemindState.value = null
        }
        SPTools.saveAyceTimeRemind(MyApplication.context, isShow)
    }

    fun checkOrderTotalLimit(
        checkOrderTotalLimit: CheckOrderTotalLimit
    ): Boolean {
        // An empty list never blocks.
        if (checkOrderTotalLimit.goodsSpecInfoslist.isEmpty()) return false

        val ayceInfo = ayceConfigState.value ?: return false

        // 累加所有提示为一句话
        val hintTexts = mutableListOf<AnnotatedString>()
        // English joins the hints with ", ", other locales with a full-width comma.
        val enableCommas = SingletonFactory.settingModel.appLocale.value == LocaleInfo.ENGLISH

        for (goodsSpecInfo in checkOrderTotalLimit.goodsSpecInfoslist) {
            // A rule applies when its scopeId equals the goodsId; a null rule list skips the spec.
            val ruleList = ayceInfo.rules?.filter { it.scopeId == goodsSpecInfo.goodsEntity.goodsId } ?: continue

            for (rule in ruleList) {
                val (overLimit, hintAnnotatedString) = calculateOrderTotalLimit(
                    ruleConfig = rule,
                    goodsSpecInfo = goodsSpecInfo,
                    type = checkOrderTotalLimit.type,
                    isOnlyCart = checkOrderTotalLimit.isOnlyCart
                )

                if (overLimit && hintAnnotatedString != null) {
                    // 同一个菜品（多规格）只弹第一次提示
                    val goodsName = getGoodsName(goodsSpecInfo.goodsEntity)
                    // Hints are deduplicated by whether the goods name already appears in the
                    // gathered text, so a goods with several specs or rules adds only one hint.
                    val alreadyExists = hintTexts.any { it.text.contains(goodsName) }
                    if (!alreadyExists) {
                        if (hintTexts.isNotEmpty()) {
                            if (enableCommas) {
                                hintTexts.add(AnnotatedString(", "))
                            } else {
                                hintTexts.add(AnnotatedString("，"))
                            }
                        }
                        hintTexts.add(hintAnnotatedString)
                    }
                }
            }
        }

        // 如果有提示，统一发一次事件
        if (hintTexts.isNotEmpty()) {
            // All hints go out as a single dialog event.
            val finalText = mergeAnnotatedStrings(*hintTexts.toTypedArray())
            postEvent(
                EventToast.ToastDialogAnnotatedString(
                    ToastDialogAnnotatedStringState.HintText(
                        finalText,
                        5
                    )
                )
            )
        }

        // True tells the caller to abort the add.
        return hintTexts.isNotEmpty()
    }

    //计算是否超过总点数
    private fun calculateOrderTotalLimit(
        ruleConfig: MerchantAyceLimitRuleEntity,
        goodsSpecInfo: GoodsSpecInfo,
        type: Int = 0,
        isOnlyCart: Boolean = false
    ): Pair<Boolean, AnnotatedString?> {
        try {
            // A disabled order limit, a quota of 0, or any exception means no block.
            if (!checkOrderLimitEnabled()) return Pair(false, null)
            val cart = shoppingCartInfoState.value.goodsInfoList
            val order = orderBeanState.value
            val manNum = resolveAyceGuestCount()
            val goodsEntity = goodsSpecInfo.goodsEntity
            // 1. 计算总点数限额
            val totalQuota = when (ruleConfig.mode) {
                // Mode 1 is a fixed quota and mode 2 a per-guest quota; for example, limit 2 with
                // 3 guests gives 6. Any other mode, or a quota of 0, returns no block.
                1 -> ruleConfig.limitValue.toInt()
                2 -> manNum * ruleConfig.limitValue.toInt()
                else -> 0
            }
            if (totalQuota == 0) return Pair(false, null)
            // 2. 购物车已加数量
            val cartCount = cart
                .filter { it.goodsEntity.goodsId == goodsEntity.goodsId }
                .sumOf { goods ->
                    if (type == 1 && goodsSpecInfo.localOPid == goods.localOPid) {
                        0
                    } else {
                        goods.count
                    }
                }
            // 3. 已下单数量（兼容拼桌）
            val orderedCount = if (order?.splitType?.toInt() == 1) {
                // An order line counts when it has saveStatus 0 and dishType 0, is not spend-free,
                // and matches the goods. Split orders sum the unsplit list and every customer's
                // list.
                val unSplitCount = order.unSplitGoodsList
                    ?.filter { it.saveStatus == 0 && it.dishType == 0 && !it.isSpendFree() && it.goodsId == goodsEntity.goodsId }
                    ?.sumOf { it.quantity.toInt() } ?: 0

                val customerCount = order.customerList.sumOf {
                    it.goodsList?.filter { g ->
                        g.saveStatus == 0 && g.dishType == 0 && !g.isSpendFree() && g.goodsId == goodsEntity.goodsId
                    }?.sumOf { g -> g.quantity.toInt() } ?: 0
                }
                unSplitCount + customerCount
            } else {
                order?.list
                    ?.filter { it.saveStatus == 0 && it.dishType == 0 && !it.isSpendFree() && it.goodsId == goodsEntity.goodsId }
                    ?.sumOf { it.quantity.toInt() } ?: 0
            }

            // 4. 计算剩余
            val remainingCount = totalQuota - orderedCount
            // isOnlyCart checks the cart as it stands; otherwise the spec's count is added on top.
            // In type 1, the cart sum skips the entry with the spec's localOPid, so an edited
            // entry is counted only once.
            val curCartMethod = if (isOnlyCart) {
                remainingCount - cartCount
            } else {
                remainingCount - goodsSpecInfo.count - cartCount
            }
            LogUtil.d(
                "calculateOrderTotalLimit",
                "type:" + type + "\n remainingCount:" + remainingCount + "\n totalRemainingNum=" + curCartMethod + "\n curCartNum=" + cartCount + " \n goodsSpecInfo.count=" + goodsSpecInfo.count
            )
            // 5. 判断是否耗尽或超额
            return if (remainingCount <= 0) {
                // 当剩余点数为0时，固定返回提示，不允许加购物车
                val hintText = if (
                    SingletonFactory.settingModel.appLocale.value == LocaleInfo.ENGLISH
                ) {
                    StringResourceUtil.getResString(R.string.grant_ayce_order_total_limit_reached_hint).rendererText(
                        colorDRed,
                        "[" + getGoodsName(goodsEntity) + "]"
                    )
                } else {
                    StringResourceUtil.getResString(R.string.grant_ayce_order_total_limit_reached_hint).rendererText(
                        colorDRed,
                        "【" + getGoodsName(goodsEntity) + "】"
                    )
                }
                // When the quota is used up, the reached hint blocks regardless of the cart. The
                // goods name appears in [] for English and in 【】 otherwise.
                Pair(true, hintText)
            } else if (curCartMethod < 0) {
                // 没有超，但是 本次会导致 不足
                val hintText = StringResourceUtil.getResString(R.string.grant_ayce_order_total_limit_only_hint).rendererText(
                    colorDRed,
                    "【" + getGoodsName(goodsEntity) + "】",
                    remainingCount.toString()
                )
                // Example: quota 6, ordered 4, cart 1, adding 2 gives 2 - 2 - 1 = -1. So the
                // only-left hint shows 2 remaining.
                Pair(true, hintText)
            } else {
                Pair(false, null)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception.
        return Pair(false, null)
    }

    fun checkCartTotalLimit(checkCartTotalLimitParams: CheckCartTotalLimitParams): Boolean {
        try {
            // A disabled cart limit never blocks.
            if (!checkCartLimitEnabled()) return false
            val guestCount = resolveAyceGuestCount()
            val ayceConfig = ayceConfigState.value
            // Mode 1 is a fixed once-limit, mode 2 that limit times the guests, and mode 3 the
            // guest-count tier. Any other mode, or a limit of 0, means no limit.
            val cartTotalLimitValue = when (ayceConfig?.cartLimitMode) {
                1 -> ayceConfig.cartTotalOnceLimitValue
                2 -> ayceConfig.cartTotalOnceLimitValue * guestCount
                3 -> getCartTotalLimitNum()
                else -> 0
            } ?: 0
            if (cartTotalLimitValue == 0)return false
            val cartInfo = shoppingCartInfoState.value
            val goodsList = cartInfo.goodsInfoList
            var totalNum = 0
            var curCartNum = 0
            val goodsSpecInfo = checkCartTotalLimitParams.goodsSpecInfo
            val curGoodsNum = goodsSpecInfo?.count ?: 0
            val feature = goodsSpecInfo?.getFeature()
            // Type 1 skips entries with the spec's localOPid, or with the spec's feature when it
            // has one; other types count every entry. The spec's own count is then added.
            goodsList.forEach { goods ->
                curCartNum += when(checkCartTotalLimitParams.type){
                    //新增
                    1 -> {
                        //不是同一个规格，并且feature也不一样才计算数量
                        if (goodsSpecInfo?.localOPid != goods.localOPid && (feature == null || feature != goods.getFeature())) {
                            goods.count
                        } else 0
                    }
                    else -> {
                        goods.count
                    }
                }
            }
            LogUtil.d("checkCartTotalLimit","是不是单规格:${goodsSpecInfo?.isSingleSpec() == true}")
            totalNum = curCartNum + curGoodsNum
            LogUtil.d(
                "checkCartTotalLimit",
                "type:${checkCartTotalLimitParams.type} totalNum:$totalNum curCartNum:$curCartNum  curGoodsNum=$curGoodsNum"
            )
            // Exceeding the limit posts a toast with the limit value; a total equal to the limit
            // passes.
            if (totalNum > cartTotalLimitValue) {
                val showText = StringResourceUtil.getResString(R.string.grant_ayce_order_every_max_send_hint)
                    .rendererText(colorDRed, cartTotalLimitValue.toString())
                postEvent(
                    EventToast.ToastDialogAnnotatedString(
                        ToastDialogAnnotatedStringState.HintText(showText)
                    )
                )
            }
            return totalNum > cartTotalLimitValue
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception lets the change through.
            return false
        }

    }

    private fun getCartTotalLimitNum(): Int {
        val guestCount = resolveAyceGuestCount()
        val ayceConfig = ayceConfigState.value
        // findLast picks the last tier whose min..max range holds the guest count. For example,
        // with tiers 1-4 and 5-8, 6 guests get the second. No matching tier gives 0, which means
        // no limit.
        val cartLimitTier =
            ayceConfig?.cartLimitTiers?.findLast { guestCount <= it.maxPeople && it.minPeople <= guestCount }
        return cartLimitTier?.totalOnceLimitValue ?: 0
    }

    private fun getCartSubmitIntervalTime() {
        try {
            if (!checkCartLimitEnabled()) {
                resetAyceLastPadSendTimeState()
                return
            }
            val orderInfo = orderBeanState.value ?: run {
                resetAyceLastPadSendTimeState()
                return
            }
            // No order, or no recorded pad send, means no wait.
            val lastSendTime = orderInfo.ext?.lastPadSendTime ?: 0L
            if (lastSendTime == 0L) {
                resetAyceLastPadSendTimeState()
                return
            }
            val ayceConfig = ayceConfigState.value
            // Mode 3 takes the interval from the guest-count tier; other modes use
            // cartSubmitIntervalMinutes. An interval of 0 means no wait.
            val cartSubmitIntervalValue =
                if (ayceConfig?.cartLimitMode == 3) {
                    getCartSubmitInterval()
                } else {
                    ayceConfig?.cartSubmitIntervalMinutes ?: 0
                }
            if (cartSubmitIntervalValue == 0) {
                resetAyceLastPadSendTimeState()
                return
            }
            // Remaining wait in seconds: interval minutes times 60 minus seconds since the last pad
            // send, so e.g. 5 with a send 120 s ago leaves 180. A positive result marks the cart as
            // still blocked.
            val endTime = (cartSubmitIntervalValue * 60 - ((System.currentTimeMillis() - lastSendTime) / 1000))
            if (endTime > 0) {
                _ayceLastPadSendTimeState.value = endTime
            } else {
                resetAyceLastPadSendTimeState()
            }
        } catch (e: CancellationException) {
        } catch (e: Exception) {
            e.printStackTrace()
            resetAyceLastPadSendTimeState()
        }
    }

    private fun resetAyceLastPadSendTimeState() {
        // Writes only when a wait is still set.
        if (ayceLastPadSendTimeState.value > 0L) {
            _ayceLastPadSendTimeState.value = 0L
        }
    }

    fun checkCartSubmitInterval(): Boolean {
        try {
            if (!checkCartLimitEnabled()) return false
            // True while the heartbeat still holds a positive wait.
            return ayceLastPadSendTimeState.value > 0L
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    private fun getCartSubmitInterval(): Int {
        val guestCount = resolveAyceGuestCount()
        val ayceConfig = ayceConfigState.value
        // Same tier lookup as getCartTotalLimitNum, but returns the submit interval.
        val cartLimitTier =
            ayceConfig?.cartLimitTiers?.findLast { guestCount <= it.maxPeople && it.minPeople <= guestCount }
        return cartLimitTier?.submitIntervalMinutes ?: 0
    }

    fun isOrderEmpty(): Boolean {
        // Only checks whether an order bean is held.
        return orderBeanState.value == null
    }

    private fun resolveAyceGuestCount(): Int {
        val confirmCustomerNumber = SingletonFactory.confirmModel.orderConfirmInfo.value
            .customerNumber
            .takeIf { it > 0 }
        val selectedTableCustomerNumber = SingletonFactory.settingModel.selectTable.value
            ?.tableCustomerNumber
            ?.takeIf { it > 0 }
        val persistedOrderCustomerNumber = orderBeanState.value
            ?.customerNumber
            ?.takeIf { it > 0 }
        // The first positive count wins: the confirm model, then the selected table, then the held
        // order, otherwise 1. For example, confirm 0 and table 4 give 4.
        return confirmCustomerNumber
            ?: selectedTableCustomerNumber
            ?: persistedOrderCustomerNumber
            ?: 1
    }

    fun resetAyce() {
        // Called when the order changes. It releases AYCE menu grants, marks the permission set
        // unloaded, stores remind flag "0", and clears the countdown, the remind text and the
        // submit wait.
        GrantManager.release(GrantApplyEnum.AYCE_MENU)
        _aycehasPinAuthorityMenuPermissionState.value = null
        setAyceTimeRemind("0")
        _ayceTimeLimitRemindState.value = null
        _ayceTimeLimitMealDurationState.value = ""
        _ayceLastPadSendTimeState.value = 0L
    }

    private fun getGoodsName(goodsBean: GoodsEntity?): String {
        // Null goods give an empty name; otherwise the name is chosen according to the app locale.
        if (goodsBean == null) return ""
        //菜品名称
        var goodsName = if (SingletonFactory.settingModel.appLocale.value.locale == Locale.CHINA
            || SingletonFactory.settingModel.appLocale.value.locale == Locale.CHINESE
        ) {
            goodsBean.enName.takeIf { it.isNotEmpty() } ?: goodsBean.name
        } else {
            goodsBean.name
        }
        return goodsName
    }

    /** 接口时间戳统一为毫秒；兼容误传秒级 */
    private fun normalizeOrderUpdateTimeMs(raw: Long): Long {
        // Zero or negative becomes 0, which makes the guard drop any local edit. Values below
        // 1_000_000_000_000 are taken as seconds and multiplied by 1000, so 1_700_000_000 becomes
        // 1_700_000_000_000.
        if (raw <= 0L) return 0L
        return if (raw < 1_000_000_000_000L) raw * 1000L else raw
    }

    fun useHappyHour(): HappyHourSettingEntity? {
        return null
    }

    private suspend fun buildTopMenuWrapper(
        menus: List<TopMenuEntity>, categories: List<CategoryEntity>, tags: List<TagEntity>, happyHours: List<HappyHourSettingEntity>?
    ): TopMenuWrapper {
        // Runs the combiner on the inputs, taking a null happy hour list as empty, and emits its
        // result through the home data collector before the wrapper is read.
        OrderModelHomeDataCollector(this).emit(OrderModelFlatDataCombiner(this)(menus, categories, tags, happyHours.orEmpty()))
        // Returns whatever menuWrapperState holds after the emit, and the init collector then
        // writes that value back.
        return menuWrapperState.value
    }

    /**
     * Hidden-menu filtering is delegated to OrderModelMenuFilter.
     */
    private suspend fun applyHideMenuList(ids: List<String>) = OrderModelMenuFilter(this)(ids)

    /**
     * MutableStateFlow.update retries block when the value changes concurrently, so block can run
     * more than once and should have no side effects.
     */
    private inline fun <T> loopUpdateValue(state: MutableStateFlow<T>, block: (T) -> T) = state.update(block)

    /**
     * Empty strings stand for a missing table or a missing order.
     */
    private data class AyceNoticeIdentity(
        val tableId: String,
        val orderId: String
    )
}
