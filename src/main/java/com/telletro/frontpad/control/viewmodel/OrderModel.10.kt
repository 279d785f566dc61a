package com.telletro.frontpad.control.viewmodel

import android.app.Application
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.AndroidViewModel
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.enums.GrantApplyEnum
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.manager.grants.GrantManager
import com.telletro.frontpad.ui.style.ToastDialogAnnotatedStringState
import com.telletro.frontpad.ui.style.colorDRed
import com.telletro.frontpad.util.StringResourceUtil
import com.telletro.frontpad.util.log.LogUtil
import com.telletro.frontpad.util.rendererText
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class OrderModel(application: Application) : AndroidViewModel(application) {
    //按续点餐
    val shoppingCartInfoState: StateFlow<ShoppingCartInfo> = SingletonFactory.cartModel.shoppingCartInfoState
    val orderBeanState: StateFlow<OrderInfoBean> = SingletonFactory.confirmModel.orderInfoBean
    val ayceConfigState: StateFlow<MerchantAyceConfigEntity> = SingletonFactory.settingModel.ayceConfig
    private val _ayceTimeLimitMealDurationState = MutableStateFlow("")
    private val _ayceTimeLimitRemindState = MutableStateFlow<AnnotatedString?>(null)
    val ayceTimeLimitRemindState = _ayceTimeLimitRemindState.asStateFlow()
    private val _ayceLastPadSendTimeState = MutableStateFlow<Long>(0L)
    val ayceLastPadSendTimeState = _ayceLastPadSendTimeState.asStateFlow()
    private val _aycehasPinAuthorityMenuPermissionState = MutableStateFlow<Set<String>?>(null)
    fun checkCartTotalLimit(checkCartTotalLimitParams: CheckCartTotalLimitParams): Boolean {
        try {
            if (!checkCartLimitEnabled()) return false
            val guestCount = resolveAyceGuestCount()
            val ayceConfig = ayceConfigState.value
            val cartTotalLimitValue = when (ayceConfig?.cartLimitMode) {
                1 -> ayceConfig.cartTotalOnceLimitValue
                // Mode 2 scales the per-send limit by guests, so a limit of 5 for 4 guests allows
                // 20 items.
                2 -> ayceConfig.cartTotalOnceLimitValue * guestCount
                3 -> getCartTotalLimitNum()
                else -> 0
            } ?: 0
            // A limit of zero means no limit applies: mode missing or unknown, no matching tier,
            // or a configured zero.
            if (cartTotalLimitValue == 0)return false
            val cartInfo = shoppingCartInfoState.value
            val goodsList = cartInfo.goodsInfoList
            var totalNum = 0
            var curCartNum = 0
            val goodsSpecInfo = checkCartTotalLimitParams.goodsSpecInfo
            val curGoodsNum = goodsSpecInfo?.count ?: 0
            val feature = goodsSpecInfo?.feature
            goodsList.forEach { goods ->
                curCartNum += when(checkCartTotalLimitParams.type){
                    //新增
                    1 -> {
                        //不是同一个规格，并且feature也不一样才计算数量
                        if (goodsSpecInfo?.localOPid != goods.localOPid && (feature == null || feature != goods.feature)) {
                            goods.count
                        } else 0
                    }
                    else -> {
                        // For any other type every cart line counts, and the incoming count is
                        // added on top.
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
            if (totalNum > cartTotalLimitValue) {
                val showText = StringResourceUtil.getResString(R.string.grant_ayce_order_every_max_send_hint)
                    .rendererText(colorDRed, cartTotalLimitValue.toString())
                postEvent(
                    EventToast.ToastDialogAnnotatedString(
                        ToastDialogAnnotatedStringState.HintText(showText)
                    )
                )
            }
            // Returns true only when the limit is exceeded. Reaching the limit exactly is still
            // allowed.
            return totalNum > cartTotalLimitValue
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    private fun getCartTotalLimitNum(): Int {
        val guestCount = resolveAyceGuestCount()
        val ayceConfig = ayceConfigState.value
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
            // With no order, or no recorded pad send, there is nothing to wait for, so the
            // countdown is cleared.
            val orderInfo = orderBeanState.value ?: run {
                resetAyceLastPadSendTimeState()
                return
            }
            val lastSendTime = orderInfo.ext?.lastPadSendTime ?: 0L
            if (lastSendTime == 0L) {
                resetAyceLastPadSendTimeState()
                return
            }
            val ayceConfig = ayceConfigState.value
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
            // Remaining wait in seconds: interval minus seconds since the last pad send. The
            // interval value is used as-is, so e.g. 300 with a send 120 s ago leaves 180. A
            // positive result marks the cart as still blocked.
            val endTime = (cartSubmitIntervalValue - ((System.currentTimeMillis() - lastSendTime) / 1000))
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
        // Writes only when a countdown is set, so repeated resets emit no new value.
        if (ayceLastPadSendTimeState.value > 0L) {
            _ayceLastPadSendTimeState.value = 0L
        }
    }

    /**
     * Reads the countdown computed elsewhere and does not recompute it from the clock.
     */
    fun checkCartSubmitInterval(): Boolean {
        try {
            if (!checkCartLimitEnabled()) return false
            return ayceLastPadSendTimeState.value > 0L
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    private fun getCartSubmitInterval(): Int {
        val guestCount = resolveAyceGuestCount()
        val ayceConfig = ayceConfigState.value
        val cartLimitTier =
            ayceConfig?.cartLimitTiers?.findLast { guestCount <= it.maxPeople && it.minPeople <= guestCount }
        return cartLimitTier?.submitIntervalMinutes ?: 0
    }

    fun isOrderEmpty(): Boolean {
        return orderBeanState.value == null
    }

    /**
     * Guest count falls back from the confirm screen, to the selected table, to the stored order.
     * Non-positive values are skipped, and the result is at least 1, so mode 2 never multiplies by
     * zero.
     */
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
        return confirmCustomerNumber
            ?: selectedTableCustomerNumber
            ?: persistedOrderCustomerNumber
            ?: 1
    }

    /**
     * Releases the menu grant and clears every derived time-limit state back to its empty value.
     */
    fun resetAyce() {
        GrantManager.release(GrantApplyEnum.AYCE_MENU)
        _aycehasPinAuthorityMenuPermissionState.value = null
        setAyceTimeRemind("0")
        _ayceTimeLimitRemindState.value = null
        _ayceTimeLimitMealDurationState.value = ""
        _ayceLastPadSendTimeState.value = 0L
    }

    private fun getGoodsName(goodsBean: GoodsEntity?): String {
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
        // Zero or negative timestamps mean "no time" and map to 0 rather than being scaled.
        if (raw <= 0L) return 0L
        // Values below 10^12 are treated as seconds and scaled up, so 1_700_000_000 becomes
        // 1_700_000_000_000 ms, while an already-millisecond value passes through unchanged.
        return if (raw < 1_000_000_000_000L) raw * 1000L else raw
    }

    fun useHappyHour(): HappyHourSettingEntity? {
        return null
    }

    private data class AyceNoticeIdentity(
        val tableId: String,
        val orderId: String
    )
}
