package com.telletro.frontpad.control.viewmodel

import android.app.Application
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.AndroidViewModel
import com.evrivex.clientlib.entity.MerchantAyceLimitRuleEntity
import com.evrivex.clientlib.entity.isSpendFree
import com.evrivex.clientlib.enums.GrantApplyEnum
import com.evrivex.clientlib.enums.UserPermissionEnum
import com.telletro.frontpad.R
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.CheckOrderTotalLimit
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.manager.grants.GrantManager
import com.telletro.frontpad.ui.state.LocaleInfo
import com.telletro.frontpad.ui.style.DialogToastState
import com.telletro.frontpad.ui.style.ToastDialogAnnotatedStringState
import com.telletro.frontpad.ui.style.colorDRed
import com.telletro.frontpad.util.StringResourceUtil
import com.telletro.frontpad.util.mergeAnnotatedStrings
import com.telletro.frontpad.util.rendererText
import com.telletro.frontpad.util.log.LogUtil
import com.telletro.frontpad.util.time.TimeUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class OrderModel(application: Application) : AndroidViewModel(application) {

    // 菜单权限
    private val _aycehasPinAuthorityMenuPermissionState = MutableStateFlow<MutableSet<String>?>(mutableSetOf())
    val aycehasPinAuthorityMenuPermissionState: StateFlow<MutableSet<String>?> = _aycehasPinAuthorityMenuPermissionState

    internal fun hasPinAuthorityMenuPermission(menuId: String?): Boolean {
        // Null or empty ids are treated as not granted without asking GrantManager.
        if (menuId.isNullOrEmpty()) return false
        return GrantManager.hasPinAuthorityMenuPermission(
            GrantApplyParam(
                GrantApplyEnum.AYCE_MENU,
                arrayOf(UserPermissionEnum.AyceMenuUnlock)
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
                arrayOf(UserPermissionEnum.AyceMenuUnlock)
            ).apply {
                dataT = menuId
            }
        )
        if (granted) {
            // Granted menu ids only accumulate here and are never removed. A null state starts a
            // fresh set.
            val currentSet = aycehasPinAuthorityMenuPermissionState.value ?: mutableSetOf()
            currentSet.add(menuId)
            _aycehasPinAuthorityMenuPermissionState.value = currentSet
        }
    }

    fun isFinishedAddCart(): Boolean {
        // With time limits off or no order loaded, adding to the cart is never treated as
        // finished.
        if (!checkTimeLimitEnabled()) return false
        if (orderBeanState.value == null) return false
        // This depends on the formatted duration text reading exactly "00:00" when time is up. Any
        // other formatting of zero counts as not finished.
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

    private val _ayceTimeLimitRemindState = MutableStateFlow<AnnotatedString?>(null)

    // 根据剩余用餐时间，进入提醒区间时更新限时提醒文案
    private fun getAyceTimeLimitRemind() {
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
            val orderFoodTime = orderInfoBean.ext.orderFoodTime
            if (orderFoodTime <= 0) {
                _ayceTimeLimitRemindState.value = null
                return
            }

            //总计-过去时间=剩下的
            val remainingTime = timeDuration - (System.currentTimeMillis() - orderFoodTime) / 1000
            // remainingTime is in seconds, since the elapsed milliseconds since orderFoodTime are
            // divided by 1000 before subtracting.
            LogUtil.d("order_model_heart_beat", " remainingTime= " + remainingTime + " ")
            // 如果已结束，就不用提示
            if (remainingTime <= 0) {
                _ayceTimeLimitRemindState.value = null
                return
            }
            val remindMinutes = config?.timeRemindMinutes ?: 0 //提前多长时间提醒
            // Outside the reminder window the current text is kept rather than cleared, so an
            // earlier reminder stays until setAyceTimeRemind or one of the paths above resets it.
            if (remainingTime > remindMinutes) {
                // 未进入提醒 区间
                return
            }
            // 不足一分钟时显示 0
            val tempTime = if (remainingTime < 60) "0" else TimeUtils.formatTimeBySecondToMM(remainingTime)
            // A reminder is only produced while the persisted flag is not "1", so once dismissed
            // it is not shown again.
            val isShowedRemind = isShowedAyceTimeLimitRemindDialog()
            if (!isShowedRemind) {
                _ayceTimeLimitRemindState.value =
                    if (remainingTime < 60) {
                        rendererText(
                            StringResourceUtil.getResString(R.string.grant_time_remind_minute_hint2),
                            colorDRed,
                            tempTime
                        )
                    } else {
                        rendererText(
                            StringResourceUtil.getResString(R.string.grant_time_remind_minutes_hint1),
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
        return SPTools.getAyceTimeRemind(MyApplication.context) == "1"
    }

    fun setAyceTimeRemind(isShow: String) {
        val isNeedShow = isShow == "1"
        // Passing "1" also clears any pending reminder text before the flag is saved, so the
        // dialog disappears at once.
        if (isNeedShow) {
            _ayceTimeLimitRemindState.value = null
        }
        SPTools.saveAyceTimeRemind(MyApplication.context, isShow)
    }

    fun checkOrderTotalLimit(
        checkOrderTotalLimit: CheckOrderTotalLimit
    ): Boolean {
        // An empty goods list, or no AYCE config yet, is never reported as over the limit.
        if (checkOrderTotalLimit.goodsSpecInfoslist.isEmpty()) return false

        val ayceInfo = ayceConfigState.value ?: return false

        // 累加所有提示为一句话
        val hintTexts = mutableListOf<AnnotatedString>()
        val enableCommas = SingletonFactory.settingModel.appLocale.value == LocaleInfo.ENGLISH

        for (goodsSpecInfo in checkOrderTotalLimit.goodsSpecInfoslist) {
            // Goods without any matching rule, or a config with no rules, are skipped.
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
                    // Rules and specs of the same goods each produce a hint, so a hint is dropped
                    // when an earlier one already contains the goods name. Two goods whose names
                    // contain one another are therefore also merged.
                    val alreadyExists = hintTexts.any { it.text.contains(goodsName) }
                    if (!alreadyExists) {
                        if (hintTexts.isNotEmpty()) {
                            if (enableCommas) {
                                // The separator follows the app locale, matching the punctuation
                                // of the hint text.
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
            // All hints go out as a single toast event, with 5 passed to the hint state.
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

        // True means at least one goods is at or over its limit, and the caller is expected to
        // stop the add.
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
            if (!checkOrderLimitEnabled()) return Pair(false, null)
            val cart = shoppingCartInfoState.value.goodsInfoList
            val order = orderBeanState.value
            val manNum = resolveAyceGuestCount()
            val goodsEntity = goodsSpecInfo.goodsEntity
            // 1. 计算总点数限额
            val totalQuota = when (ruleConfig.mode) {
                // Mode 1 is a fixed quota per order, and mode 2 scales by guest count. Example: 3
                // guests with limitValue 2 gives 6.
                1 -> ruleConfig.limitValue.toInt()
                2 -> manNum * ruleConfig.limitValue.toInt()
                else -> 0
            }
            // A zero quota, including any unknown mode, means this rule imposes no limit.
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
            val orderedCount = if (order?.splitType == 1) {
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
            // When isOnlyCart is true, only what is already in the cart is checked against the
            // remainder, and the incoming goodsSpecInfo.count is not added. Example: quota 6,
            // ordered 4, so 2 remain. With 1 in the cart and 2 more being added, 2 - 2 - 1 = -1,
            // which triggers the "only 2 left" hint.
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
                    // English uses square brackets around the goods name and other locales use
                    // corner brackets. The "only" hint below always uses corner brackets.
                    rendererText(
                        StringResourceUtil.getResString(R.string.grant_ayce_order_total_limit_reached_hint),
                        colorDRed,
                        "[" + getGoodsName(goodsEntity) + "]"
                    )
                } else {
                    rendererText(
                        StringResourceUtil.getResString(R.string.grant_ayce_order_total_limit_reached_hint),
                        colorDRed,
                        "【" + getGoodsName(goodsEntity) + "】"
                    )
                }
                Pair(true, hintText)
            } else if (curCartMethod < 0) {
                // 没有超，但是 本次会导致 不足
                val hintText = rendererText(
                    StringResourceUtil.getResString(R.string.grant_ayce_order_total_limit_only_hint),
                    colorDRed,
                    "【" + getGoodsName(goodsEntity) + "】",
                    remainingCount.toString()
                )
                Pair(true, hintText)
            } else {
                Pair(false, null)
            }

        } catch (e: Exception) {
            // Any failure while calculating is reported as not over the limit, so adding is not
            // blocked.
            e.printStackTrace()
        }
        return Pair(false, null)
    }
}
