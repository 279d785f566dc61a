package com.telletro.frontpad.control.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.telletro.frontpad.control.api.NettyApiService
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.MerchantShopBean
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.data.entity.online.OnlineMealVO
import com.telletro.frontpad.transfer.http.silenceDeal
import com.telletro.frontpad.util.time.TimeUtils
import com.telletro.frontpad.util.cents2dollar
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class OrderModel(private val application: Application) : AndroidViewModel(application) {
    private val _orderHomeDataState: MutableStateFlow<OrderHomeDataWrapper> = MutableStateFlow(OrderHomeDataWrapper())
    private val _shoppingCartInfoState: MutableStateFlow<ShoppingCartInfo> = MutableStateFlow(ShoppingCartInfo())

    private val _happyHoursListState: MutableStateFlow<List<HappyHourSettingEntity>> = MutableStateFlow(emptyList())

    private val _happyHoursAvailableListState: MutableStateFlow<List<HappyHourSettingEntity>> =
        MutableStateFlow(emptyList())
    private val _spendFreesListState: MutableStateFlow<List<SpendFreeSettingEntity>> = MutableStateFlow(emptyList())
    private val _spendFreesAvailableListState: MutableStateFlow<List<SpendFreeSettingEntity>> =
        MutableStateFlow(emptyList())

    // region upsell 增购
    internal fun filterUpsellInShoppingCart(upsellList: List<OnlineMealVO>): List<OnlineMealVO> {
        // 购物车ID取出售ID
        val cartId: MutableList<String> = arrayListOf()
        _shoppingCartInfoState.value.goodsInfoList.forEach {
            cartId.add(it.goodsEntity.goodsId)
        }

        // 购物车ID 映射到upsell增购ID
        // 即，从托底ID里，过滤已在购物车里的ID
        val upsellCartItemList = upsellList.filter {
            // Upsell ids are compared as strings with the cart goodsId. An empty cart returns
            // every upsell item.
            !cartId.contains(it.id.toString())
        }
        return upsellCartItemList
    }
    // endregion

    fun findGoodsByGoodsId(goodsId: String): Goods? {
        // Returns null when the loaded home data has no goods with this id.
        return _orderHomeDataState.value.findGoods(goodsId)
    }

    // region upsell增购
    fun getUpsellSettings() {
        viewModelScope.launch {
            // "0" is sent as the shop id when no shop info is cached.
            val shopId = SPTools.getShopInfo(application)?.shopId ?: "0"
            getOrderService().getUpsellSetting(shopId).silenceDeal(callback = getUpsellSettingsCallback())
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
        callback?.invoke(null, this._happyHoursListState.value)
    }

    fun getHappyHourAvailableList(callback: ((Throwable?, List<HappyHourSettingEntity>) -> Unit)? = null) {
        this._happyHoursAvailableListState.value = emptyList()
        callback?.invoke(null, this._happyHoursAvailableListState.value)
    }
    // endregion

    // region 满减免
    fun setSpendFreeList(list: List<SpendFreeSettingEntity>) {
        this._spendFreesListState.value = list
    }

    fun getSpendFreeList(callback: ((Throwable?, List<SpendFreeSettingEntity>) -> Unit)? = null) {
        NettyApiService.getSpendFreeList { t, list ->
            if (t == null) {
                // On failure the stored list is kept as it was, but the callback still receives
                // the error and the returned list.
                this._spendFreesListState.value = list
            }
            callback?.invoke(t, list)
        }
    }

    fun getSpendFreeAvailableList(callback: ((Throwable?, List<SpendFreeSettingEntity>) -> Unit)? = null) {
        // This runs on Default. If an exception is thrown, it is only printed, and the callback is
        // not invoked.
        viewModelScope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }) {
            val list = spendFreesListState.value
            val shop: MerchantShopBean? =
                SingletonFactory.mainModel.shopState.value
            val isLogin = SingletonFactory.confirmModel.isLogin()
            SingletonFactory.settingModel.isZhLocal()
            val isKiosk = SingletonFactory.settingModel.isKioskScene()

            // When the shop is not known yet, times are judged in America/New_York.
            val timeZoneName = shop?.timeZoneName ?: "America/New_York"

            val zoneId = ZoneId.of(timeZoneName)
            // The offset is taken for the current instant, so it follows daylight saving in the
            // shop zone. It is applied to every parsed day and time below.
            val offsetTime = zoneId.rules.getOffset(Instant.now())
            val nowDate = ZonedDateTime.now(zoneId)
            val year = nowDate.year
            val month = nowDate.monthValue
            // ISO day of week, where 1 is Monday and 7 is Sunday. This is the numbering
            // activityWeeksJson uses, for example [1,3,5].
            val day = nowDate.dayOfWeek.value
            val date = nowDate.dayOfMonth
            val todayTimestamp = Instant.now().toEpochMilli()

            val availableSpendFrees = list?.filter {//满减免根据渠道判断
                if (it.isDeleted != 0) {// 已删除
                    return@filter false
                }
                if (it.activityEnable != 1) {// 已停用
                    return@filter false
                }
                // In kiosk mode, settings for activityCrowd 2 are hidden until a user is logged
                // in.
                if (it.activityCrowd == 2 && isKiosk && !isLogin) {//自助点餐未登录，参与对象为：会员时，不展示
                    return@filter false
                }
                if (it.merchantFreeItemRulesList.isNullOrEmpty()) {
                    return@filter false
                }
                // A missing startDay drops the setting instead of treating it as open-ended.
                val startTimeOffsetDateTime =
                    TimeUtils.getOffsetDateTime(it.startDay ?: return@filter false, offsetTime)
                        .withHour(0).withMinute(0).withSecond(0)
                val endTimeOffsetDateTime =
                    it.endDay?.let { it0 ->
                        TimeUtils.getOffsetDateTime(it0, offsetTime).withHour(23)
                            .withMinute(59).withSecond(59)
                    }
                // A setting is kept only if its channel list contains 5. A null channel list drops
                // the setting.
                val posChannel = 5
                val isMatchChannel =
                    it.activityChannelsJson?.contains(posChannel) ?: return@filter false
                // 每星期的哪些天可用，例如：[1,3,5] 表示到一三五 是可用的 1=星期一
                val isMatchDay = it.activityWeeksJson?.contains(day) ?: return@filter false
                // The window opens at 00:00:00 on startDay and closes at 23:59:59 on endDay, both
                // in the shop's offset. When alwaysEnable is 1, the end is not checked. Otherwise
                // a null endDay fails the match.
                val isMatchDate = todayTimestamp >= startTimeOffsetDateTime.toInstant()
                    .toEpochMilli() && (it.alwaysEnable == 1 || (endTimeOffsetDateTime != null && todayTimestamp <= endTimeOffsetDateTime.toInstant()
                    .toEpochMilli()))
                val isMatchTimeIntervals: Boolean =
                    it.activityTimesJson?.let { intervals ->
                        if (intervals.isNotEmpty()) {
                            // Each interval keeps only the clock time of startTime and endTime,
                            // moved onto today's year, month and day with seconds set to 0. Any
                            // one interval containing now is enough. An empty interval list never
                            // matches, and a null list drops the setting.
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
            // A null source list gives an empty available list, never null.
            this@OrderModel._spendFreesAvailableListState.value = availableSpendFrees
            callback?.invoke(null, this@OrderModel._spendFreesAvailableListState.value)
        }
    }

    fun getSpendFreeProgresses(
        rules: List<SpendFreeSettingEntity.SpendFreeItemBean>?,
        totalAmount: BigDecimal
    ): MutableList<Float> {
        val progresses = mutableListOf<Float>()
        rules?.forEach { rule ->
            val minimumSpendAmount =
                BigDecimal(rule.minimumSpendAmount.cents2dollar())
            val progress =
                if (minimumSpendAmount > BigDecimal.ZERO) {
                    // The ratio is floored to 2 decimals before scaling. For example, a total of
                    // 15 against a minimum of 20 gives 0.75, which becomes 75. A total of 19.99
                    // gives 0.99, which becomes 99, never a rounded-up 100.
                    totalAmount.divide(
                        minimumSpendAmount,
                        2,
                        RoundingMode.FLOOR
                    ).multiply(BigDecimal(100)).toFloat()
                } else {
                    // A zero or negative minimum cannot be divided by, so it reports no progress.
                    0f
                }
            // Clamped to 0..100, so overspending shows 100 and a negative total shows 0. There is
            // one entry per rule, in rule order, and null rules give an empty list.
            progresses.add(max(min(progress, 100f), 0f))
        }
        return progresses
    }
    // endregion
}
