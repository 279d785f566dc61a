/*
 * Holds the member login and registration state for the UI as StateFlows: a draft MemberInfoCache
 * that screens edit, and the logged-in MemberInfoVo, where null means nobody is logged in. The
 * send-code, login and register methods read the current draft, check it and call ApiService. A
 * successful registration stores the returned member, resets the draft and refreshes the shared
 * order model's cart. The coupon and points queries depend on the logged-in member's id and keep
 * their results in state flows, so later calls can reuse them.
 */
package com.telletro.frontpad.control.viewmodel

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.telletro.frontpad.R
import com.telletro.frontpad.control.api.ApiService
import com.telletro.frontpad.control.api.OrderApiService
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.AppDataCenter
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.PointsSettingVO
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.transfer.http.commonDeal
import com.telletro.frontpad.transfer.http.silenceDeal
import com.telletro.frontpad.transfer.http.response.PageDataVo
import com.telletro.frontpad.ui.state.RegisterType
import com.telletro.frontpad.ui.state.SendCodeEnum
import com.telletro.frontpad.ui.state.SendCodeState
import com.telletro.frontpad.util.DigitalTools
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.strategy.SecondCountDownTimer

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 会员模型
 */
open class MemberModel : ViewModel() {

    /**
     * Resolved lazily on first use; serves the send-code, register and points-setting requests.
     */
    internal val apiService: ApiService by lazy(ApiServiceProvider)

    internal val orderService: OrderApiService by lazy(OrderServiceProvider)

    /**
     * Draft of the user's input on the login and register screens; the checks and request builders
     * read its current value, and logout and successful registration replace it with an empty
     * MemberInfoCache.
     */
    private val _memberInfoCacheState = MutableStateFlow(MemberInfoCache())
    var memberInfoCacheState: StateFlow<MemberInfoCache> = _memberInfoCacheState.asStateFlow()

    //登录用户信息
    internal val _memberInfoState = MutableStateFlow<MemberInfoVo?>(null)
    /**
     * isLogin, customerInfo and the coupon and points queries all branch on whether this is null.
     */
    val memberInfoState: StateFlow<MemberInfoVo?> = _memberInfoState.asStateFlow()


    //发送验证码管理
    var sendCodeIntegrationState = MutableStateFlow(SendCodeEnum.SEND_CODE)
    var sendCodeState = MutableStateFlow<SendCodeState>(SendCodeState.Enable)
    /**
     * Receives only positive remaining seconds from the timer callbacks; zero is just the initial
     * value.
     */
    var countDownState = MutableStateFlow<Int>(0)

    var registerType = RegisterType.ORDER
    /**
     * Set only after a send-code request succeeds; autoSendCode compares the current number
     * against it so the same number is not sent a second code.
     */
    var lastInputMobile = ""

    /**
     * MutableStateFlow.update retries the transform if the value changed meanwhile, so concurrent
     * edits are not lost.
     */
    fun updateMemberInfoCache(update: MemberInfoCache.() -> MemberInfoCache) =
        _memberInfoCacheState.update {
            it.update()
        }

    fun updateMemberInfoCacheWithAutoSendCode(
        memberInfoCache: MemberInfoCache,
        onSendSuccess: () -> Unit
    ) {
        // Replaces the whole draft. A number shorter than 10 characters resets the send button,
        // while a longer one lets autoSendCode decide whether a new code is needed.
        _memberInfoCacheState.value = memberInfoCache
        if (memberInfoCache.mobile.length < 10) {
            sendCodeIntegrationState.value = SendCodeEnum.SEND_CODE
        } else {
            autoSendCode(lastInputMobile, onSendSuccess)
        }
    }

    fun isLogin() = memberInfoState.value != null


    /**
     * Called on each tick. Positive values are published as seconds left, and zero or below
     * returns the button to SEND_CODE.
     */
    val secondCountDownTimer = SecondCountDownTimer(60) { countDown ->
        if (countDown > 0) {
            countDownState.value = countDown
        } else {
            sendCodeIntegrationState.value = SendCodeEnum.SEND_CODE
        }
    }

    val secondCountDownIntegrationTimer = SecondCountDownTimer(60) { countDown ->
        if (countDown > 0) {
            countDownState.value = countDown
        } else {
            sendCodeIntegrationState.value = SendCodeEnum.SEND_CODE
        }
    }

    /**
     * 开始登陆
     */
    fun startLogin(type: RegisterType, useCache: Boolean = false) {
        // Stops the countdown and re-enables sending before the new login flow starts.
        cancelTimer()
        registerType = type
        // With useCache, the current member and draft are kept; otherwise logout(false) clears
        // both without touching the cart.
        if (!useCache){
            logout(false)
        }
    }

    /**
     * 登出
     */
    open fun logout(isManual: Boolean = true) {
        _memberInfoState.value = null
        _memberInfoCacheState.value = MemberInfoCache()
        // Only a manual logout refreshes the shopping cart, because startLogin passes false.
        if (isManual) {
            SingletonFactory.orderModel.refreshShoppingCart()
        }
    }

    //region 优惠券
    internal val _allCouponListState = MutableStateFlow(PageDataVo<CouponVo>())
    val allCouponListState: StateFlow<PageDataVo<CouponVo>> = _allCouponListState.asStateFlow()
    /**
     * Coupons cached for the logged-in member. Null means not loaded yet, which
     * updatePointsSettingAndCouponList treats as a cache miss.
     */
    internal val _couponList = MutableStateFlow<List<CouponVo>?>(null)

    /**
     * 查询合作方优惠券列表
     */
    protected fun queryMerchantCouponList() {
        Log.d(TAG, "${hashCode()} queryMerchantCouponList: ")
        viewModelScope.launch {
            // The success callback replaces the whole page state with the response.
            orderService.getAllCouponList(AppDataCenter.getMerchantId(), 0, 100)
                .silenceDeal { result ->
                    _allCouponListState.value = result
                }
        }
    }

    fun queryUseCouponList(): Flow<List<CouponVo>> {
        // A missing member or a missing id returns an empty list without any request.
        val userInfo = _memberInfoState.value ?: return flowOf(emptyList<CouponVo>())
        val userId = userInfo.id ?: return flowOf(emptyList<CouponVo>())
        // A null data field maps to an empty list, and catch, placed after flowOn, turns upstream
        // failures into one empty list.
        return orderService.getCouponList(AppDataCenter.getMerchantId(), userId, 0)
            .map { it.data ?: emptyList() }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }
    }
    //endregion

    //region 积分

    internal val _pointsSetting = MutableStateFlow<PointsSettingVO?>(null)
    val pointsSetting: StateFlow<PointsSettingVO?> = _pointsSetting.asStateFlow()

    /**
     * 查询用户积分
     * http请求返回
     */
    fun queryUserPoints() {
        Log.d(TAG, "${hashCode()} queryUserPoints: ")
        // Does nothing when nobody is logged in; otherwise the response goes to
        // MemberInfoPointsUpdater along with the member snapshot taken here.
        _memberInfoState.value?.let { userInfo ->
            viewModelScope.launch {
                val resultFlow = orderService.queryUserPoints(AppDataCenter.getMerchantId(), userInfo.id)
                resultFlow.silenceDeal(callback = MemberInfoPointsUpdater(this@MemberModel, userInfo))
            }
        }
    }

    /**
     * On failure the error is only logged and the flow ends without emitting, so firstOrNull gives
     * null.
     */
    fun queryPointsSetting(): Flow<PointsSettingVO?> = apiService.getPointsSetting(AppDataCenter.getMerchantId())
        .map { it.data }.flowOn(Dispatchers.IO)
        .catch { Log.e(TAG, "queryPointsSetting: ", it) }

    /**
     * 取当前用户的优惠
     * http请求返回
     */
    fun updatePointsSettingAndCouponList(isRefresh: Boolean = true, callback: (PointsSettingVO, List<CouponVo>) -> Unit) {
        // Runs on IO, and the handler logs any exception instead of letting it propagate.
        viewModelScope.launch(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                Log.e(TAG, "updatePointsSettingAndCouponList: ", throwable)
            }
        ) {
            // 非刷新时优先使用已缓存的数据
            val pointsSetting = _pointsSetting.value?.takeUnless { isRefresh } ?: queryPointsSetting().firstOrNull()
            // If isRefresh is false and a setting is cached, takeUnless returns it and no request
            // is made; if true, takeUnless gives null and the query runs. A failed query stores
            // null and drops the earlier cache.
            _pointsSetting.value = pointsSetting
            // orEmpty turns a missing result into an empty list, and that empty list is cached and
            // reused by later non-refresh calls.
            val couponList = _couponList.value?.takeUnless { isRefresh } ?: queryUseCouponList().firstOrNull().orEmpty()
            _couponList.value = couponList
            // The callback fires only when a points setting exists, and it runs on the IO
            // dispatcher, not Main.
            if (pointsSetting != null) {
                callback(pointsSetting, couponList)
            }
        }
    }
    //endregion

    /**
     * 获取客人信息
     */
    internal val customerInfo
        get() = _memberInfoState.value?.orderCustomerInfo ?: _memberInfoCacheState.value.orderCustomerInfo

    /**
     * 发送验证码
     */
    fun sendVerifyCode(onSendSuccess: () -> Unit) {

        LocalLog.d(TAG, "sendVerifyCode: memberInfo=${memberInfoCacheState.value}")
        val mobile = memberInfoCacheState.value.mobile
        //校验手机号
        if (!DigitalTools.checkPhone(mobile)) {
            // An invalid number stops here with a toast and sends no request.
            postToastEvent(R.string.pi_correct_mobile)
            return
        }
        // lastInputMobile changes only in the success callback, so after a failed send
        // autoSendCode will try the same number again.
        viewModelScope.launch(Dispatchers.Main) {
            val flow = apiService.sendVerifyCode(mobile)
            flow.commonDeal {
                lastInputMobile = mobile
                onSendSuccess.invoke()
            }
        }
    }

    fun autoSendCode(
        lastMobile: String,
        onSendSuccess: () -> Unit
    ) {
        val memberCache = memberInfoCacheState.value
        // Numbers under 10 characters do nothing here.
        if (memberCache.mobile.length >= 10) {
            if (memberCache.mobile != lastMobile) {
                sendVerifyCode(onSendSuccess)
            } else {
                // Same number as the last successful send: no new request is made, and the UI
                // switches straight to the countdown state.
                sendCodeIntegrationState.value = SendCodeEnum.COUNT_DOWN
            }
        }
    }

    fun loginOrRegister(
        onLoginResult: (Boolean) -> Unit,
        onRegister:((String) -> Unit)? = null
    ) {
        LocalLog.d(TAG, "verifyCode: memberInfo=$memberInfoCacheState")
        // The current settings decide whether the verification code check below applies.
        val setting: SettingStateVo = SingletonFactory.settingModel.settingState.value
        val orderModel = SingletonFactory.orderModel

        // The draft is captured before launch, so edits made after this call do not change the
        // request.
        val memberInfoCache = _memberInfoCacheState.value

        //校验手机号
        if (!DigitalTools.checkPhone(memberInfoCache.mobile)) {
            postToastEvent(R.string.pi_correct_mobile)
            return
        }
        //校验验证码
        if (setting.isLoginCaptcha) {
            if (TextUtils.isEmpty(memberInfoCache.ver)) {
                postToastEvent(R.string.pi_verify_code)
                return
            }
            // With captcha enabled the code must be at least 6 characters, so a 5-character code
            // gets the correction toast.
            if (memberInfoCache.ver.length < 6) {
                postToastEvent(R.string.pi_correct_verify_code)
                return
            }
        }
        //注册协议
        if (!memberInfoCache.isAgreeAgreement) {
            postToastEvent(R.string.pl_check_agreement)
            return
        }
        // The countdown is stopped once all checks pass, before the request goes out.
        cancelTimer()

        viewModelScope.launch(Dispatchers.Main) {
            //调用用户登录接口验证用户信息,返回MemberInfo
            loginOrRegister(setting, this@MemberModel, memberInfoCache, orderModel, onLoginResult, onRegister)
        }
    }

    /**
     * 注册
     */
    fun doRegister(onRegisterSuccess: () -> Unit) {
        LocalLog.d(TAG, "doRegister: memberInfo=${memberInfoCacheState.value}")
        val orderModel = SingletonFactory.orderModel

        val memberInfoCache = _memberInfoCacheState.value
        // The checks run in order (mobile present, mobile format, name present, name format,
        // birthday), and the first failure shows its toast and returns.
        if (TextUtils.isEmpty(memberInfoCache.mobile)) {
            postToastEvent(R.string.pi_phone_number)
            return
        }
        if (!DigitalTools.checkPhone(memberInfoCache.mobile)) {
            postToastEvent(R.string.pi_wrong_phone_number)
            return
        }
        if (TextUtils.isEmpty(memberInfoCache.firstName)) {
            postToastEvent(R.string.pi_complete_name)
            return
        }

        if (!DigitalTools.isNameStringCorrect(memberInfoCache.firstName)) {
            postToastEvent(R.string.pi_complete_name)
            return
        }

        //填写了生日
        val birthdayInfo = memberInfoCache.birthdayInfo
            // The birthday is checked only if at least one part is filled. For example, year
            // "1990" with an empty month fails at the month check.
            if (!(TextUtils.isEmpty(birthdayInfo.year)
                        && TextUtils.isEmpty(birthdayInfo.month)
                        && TextUtils.isEmpty(birthdayInfo.day))
            ) {
                if (TextUtils.isEmpty(birthdayInfo.year) ||
                    birthdayInfo.year.length != 4 ||
                    !DigitalTools.isBirthdayYearAvailable(Integer.parseInt(birthdayInfo.year))
                ) {
                    postToastEvent(R.string.pi_correct_birthday_year)
                    return
                }
                if (TextUtils.isEmpty(birthdayInfo.month) ||
                    Integer.parseInt(birthdayInfo.month) > 12
                ) {
                    postToastEvent(R.string.pi_correct_birthday_month)
                    return
                }
                if (TextUtils.isEmpty(birthdayInfo.day) ||
                    Integer.parseInt(birthdayInfo.day) > 31
                ) {
                    postToastEvent(R.string.pi_correct_birthday_day)
                    return
                }
            }
        viewModelScope.launch(Dispatchers.Main) {
            val resultFlow = apiService.doRegister(memberInfoCache.buildRegisterReq())
            // On success the member is stored, the draft is reset and the cart is refreshed before
            // the caller's callback runs.
            resultFlow.commonDeal { memberInfo ->
                _memberInfoState.value = memberInfo
                _memberInfoCacheState.value = MemberInfoCache()
                orderModel.refreshShoppingCart()
                onRegisterSuccess()
            }
        }
    }

    /**
     * 客人注册
     * http请求返回
     */
    fun doRegisterIntegration(onRegisterSuccess: () -> Unit) {
        LocalLog.d(TAG, "doRegisterIntegration: memberInfo=${memberInfoCacheState.value}")
        val orderModel = SingletonFactory.orderModel
        // Unlike doRegister, the draft is sent without any local checks and is built with
        // buildRegisterIntegrationReq.
        val memberInfoCache = _memberInfoCacheState.value
        viewModelScope.launch(Dispatchers.Main) {
            val resultFlow =
                apiService.doRegister(memberInfoCache.buildRegisterIntegrationReq())
            resultFlow.commonDeal { memberInfo ->
                _memberInfoState.value = memberInfo
                _memberInfoCacheState.value = MemberInfoCache()
                orderModel.refreshShoppingCart()
                onRegisterSuccess()
            }
        }
    }

    /**
     * Also puts both send-code states back to their enabled values, so the buttons are usable
     * again right away.
     */
    private fun cancelTimer() {
        secondCountDownTimer.cancel()
        sendCodeState.value = SendCodeState.Enable
        sendCodeIntegrationState.value = SendCodeEnum.SEND_CODE
    }

    companion object {
        private const val TAG = "MemberModel"
    }
}
