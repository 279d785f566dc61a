package com.telletro.frontpad.control.viewmodel

import android.app.Application
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.DinnerAreaEntity
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.evrivex.clientlib.entity.TagEntity
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.control.api.OrderApiService
import com.telletro.frontpad.control.repository.IMainRepository
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.data.entity.TopMenuWrapper
import com.telletro.frontpad.data.entity.UpsellSettings
import com.telletro.frontpad.data.entity.online.OnlineMealVO
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class OrderModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Built on first use, so a model that never calls the order service never creates one.
     */
    private val orderService: OrderApiService by lazy {
        createOrderService()
    }

    /**
     * Shared repository instance. The category, menu, tag, area and AYCE flows below are read from
     * it as they are, so every holder sees the same values.
     */
    private val repository: IMainRepository = SingletonFactory.getRepository()

    private val categoryListState: StateFlow<List<CategoryEntity>> = repository.categoryData
    val menuListState: StateFlow<List<TopMenuEntity>> = repository.topMenuData
    private val tagListState: StateFlow<List<TagEntity>> = repository.tagData
    /**
     * A plain var, not a flow. Changing it does not notify observers or trigger recomposition.
     */
    var upsellSettingState: UpsellSettings? = null
    val dinnerAreaState: StateFlow<List<DinnerAreaEntity>> = repository.areaData

    private val _orderHomeDataState = MutableStateFlow(OrderHomeDataWrapper())
    val orderHomeDataState: StateFlow<OrderHomeDataWrapper> = _orderHomeDataState.asStateFlow()

    private val _shoppingCartInfoState = MutableStateFlow(ShoppingCartInfo())
    val shoppingCartInfoState: StateFlow<ShoppingCartInfo> = _shoppingCartInfoState.asStateFlow()

    private val _showCartDetail = MutableStateFlow(false)
    val showCartDetail: StateFlow<Boolean> = _showCartDetail.asStateFlow()
    private val _showMemberBenefits = MutableStateFlow(false)
    val showMemberBenefits: StateFlow<Boolean> = _showMemberBenefits.asStateFlow()
    /**
     * Holds the spend setting to show together with an Int, or null when nothing is shown.
     */
    private val _showSpend = MutableStateFlow<Pair<SpendFreeSettingEntity, Int>?>(null)
    val showSpend: StateFlow<Pair<SpendFreeSettingEntity, Int>?> = _showSpend.asStateFlow()
    private val _guestCountInputDraft = MutableStateFlow<String?>(null)
    val guestCountInputDraft: StateFlow<String?> = _guestCountInputDraft.asStateFlow()
    private val _bindTableDraft = MutableStateFlow<DinnerTableEntity?>(null)
    val bindTableDraft: StateFlow<DinnerTableEntity?> = _bindTableDraft.asStateFlow()
    private val _bindAreaDraftId = MutableStateFlow<String?>(null)
    val bindAreaDraftId: StateFlow<String?> = _bindAreaDraftId.asStateFlow()

    /**
     * Public and mutable. The combine in init overwrites it on every upstream change, so any value
     * written from outside lasts only until the next rebuild.
     */
    val menuWrapperState = MutableStateFlow(TopMenuWrapper())

    private val _happyHoursListState = MutableStateFlow<List<HappyHourSettingEntity>?>(null)
    private val _happyHoursAvailableListState = MutableStateFlow<List<HappyHourSettingEntity>?>(null)
    val happyHoursListState: StateFlow<List<HappyHourSettingEntity>?> =
        _happyHoursListState.asStateFlow()
    val happyHoursAvailableListState: StateFlow<List<HappyHourSettingEntity>?> =
        _happyHoursAvailableListState.asStateFlow()

    private val _spendFreesListState = MutableStateFlow<List<SpendFreeSettingEntity>?>(null)
    private val _spendFreesAvailableListState = MutableStateFlow<List<SpendFreeSettingEntity>?>(null)
    val spendFreesListState: StateFlow<List<SpendFreeSettingEntity>?> =
        _spendFreesListState.asStateFlow()
    val spendFreesAvailableListState: StateFlow<List<SpendFreeSettingEntity>?> =
        _spendFreesAvailableListState.asStateFlow()

    private val _upsellMenuState = MutableStateFlow<List<OnlineMealVO>>(emptyList())
    val upsellMenuState: StateFlow<List<OnlineMealVO>> = _upsellMenuState.asStateFlow()
    /**
     * Counter that can be written from outside and is not reset anywhere in this class.
     */
    var enterUpsellCount = 0
    private var lastAddGoodId: Int? = null
    private var mHeartBeatJob: Job? = null
    private var upsellMenuJob: Job? = null

    private val _orderBeanState = MutableStateFlow<OrderInfoBean?>(null)
    val orderBeanState: StateFlow<OrderInfoBean?> = _orderBeanState.asStateFlow()

    /**
     * Starts at 0, which is the value collectors receive before any order completes.
     */
    private val _orderCompleteState = MutableStateFlow(0)
    val orderCompleteState: StateFlow<Int> = _orderCompleteState.asStateFlow()

    private val _ayceConfigState: StateFlow<MerchantAyceConfigEntity> = repository.ayceConfig
    val ayceConfigState: StateFlow<MerchantAyceConfigEntity> = _ayceConfigState
    private val _ayceTimeLimitMealDurationState = MutableStateFlow("")
    val ayceTimeLimitMealDurationState: StateFlow<String> = _ayceTimeLimitMealDurationState.asStateFlow()
    private val _ayceTimeLimitRemindState = MutableStateFlow<AnnotatedString?>(null)
    val ayceTimeLimitRemindState: StateFlow<AnnotatedString?> = _ayceTimeLimitRemindState.asStateFlow()
    /**
     * Time in milliseconds. The 0 it starts at means no send has been recorded.
     */
    private val _ayceLastPadSendTimeState = MutableStateFlow(0L)
    val ayceLastPadSendTimeState: StateFlow<Long> = _ayceLastPadSendTimeState.asStateFlow()
    /**
     * Null means the permission set has not been loaded yet, which is a different state from an
     * empty set.
     */
    private val _aycehasPinAuthorityMenuPermissionState = MutableStateFlow<Set<String>?>(null)
    val aycehasPinAuthorityMenuPermissionState: StateFlow<Set<String>?> =
        _aycehasPinAuthorityMenuPermissionState.asStateFlow()

    private val _skipAyceNoticeAutoPopupOnce = MutableStateFlow(false)

    private val _localGuestCountValue = MutableStateFlow<Int?>(null)
    /**
     * Paired with _localGuestCountValue. Stays at 0 until a local guest count is set.
     */
    private val _localGuestCountUpdateAtMs = MutableStateFlow(0L)
    /**
     * Version counter that observers can key on. It starts at 0.
     */
    private val _orderingEntryVersion = MutableStateFlow(0)
    val orderingEntryVersion: StateFlow<Int> = _orderingEntryVersion.asStateFlow()

    init {
        // 菜单、分类、标签或可用欢乐时段变化时重建菜单数据
        viewModelScope.launch(Dispatchers.Default) {
            // Rebuilds the menu wrapper whenever any of the four sources emits. combine waits
            // until each source has emitted once, and the available happy hours list starts as
            // null, so buildTopMenuWrapper always receives that null first and the wrapper stays
            // at its default until the repository flows have values.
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
            // collectLatest cancels an unfinished applyHideMenuList when a newer hide list
            // arrives, so only the most recent list is fully applied.
            SingletonFactory.settingModel.hideMenuList.collectLatest { hideMenuList ->
                applyHideMenuList(hideMenuList)
            }
        }
    }

    fun cancelOrder() {
        // The order is fixed: the confirm model cancels first, then the cart is cleared, and only
        // then does navigation run. The next screen therefore never sees a cart for an order that
        // is being dropped.
        viewModelScope.launch(Dispatchers.Default) {
            SingletonFactory.getConfirmModel().cancelOrder()
            clearShoppingCart()
            RouteModel.backOrder()
        }
    }

    /**
     * Same cancel-and-clear steps as cancelOrder, but the user is sent to the Ad route instead of
     * back to ordering.
     */
    fun backToStartPageAfterCanceledCompleted() {
        viewModelScope.launch(Dispatchers.Default) {
            SingletonFactory.getConfirmModel().cancelOrder()
            clearShoppingCart()

            RouteModel.navigate(SecondaryRoute.Ad)
        }
    }

}
