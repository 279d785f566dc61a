/*
 * Tracks this pad's link to a local server and the merchant, shop and account data that comes with
 * it, publishing each as a StateFlow. Every connection attempt goes through checkServer, which
 * cancels the previous attempt, runs MainRepository.checkServer on IO and delivers the result on
 * Main. Success goes to onConnectSuccess, which persists the address and shop and starts syncing;
 * failure goes to onConnectFailed. Reconnect requests from init, network changes and Netty
 * disconnect events are sent into a channel. A debounced collector passes the last request to
 * tryReconnectServer, which runs a scheduled retry task. NSD discovery can swap the target address
 * while in Reconnect state, and the EventBus subscription is made in init and released in
 * onCleared.
 */
package com.telletro.frontpad.control.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.enums.GrantApplyEnum
import com.evrivex.clientlib.enums.UserPermissionEnum
import com.telletro.frontpad.app.AppBranch
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.event.EventConnectAction
import com.telletro.frontpad.control.event.EventConnectChange
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.event.registerEvent
import com.telletro.frontpad.control.event.unRegisterEvent
import com.telletro.frontpad.control.repository.MainRepository
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.constants.ScheduleDefine
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.data.entity.MerchantShopBean
import com.telletro.frontpad.data.entity.MerchantShopStatus
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.manager.grants.GrantManager
import com.telletro.frontpad.manager.grants.GrantResult
import com.telletro.frontpad.transfer.http.HttpConstants
import com.telletro.frontpad.transfer.http.request.ReqUploadDevicesAppVersionInfo
import com.telletro.frontpad.transfer.nsd.NsdFinder
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.state.LinkState
import com.telletro.frontpad.ui.state.NettyLinkState
import com.telletro.frontpad.util.DeviceUtils
import com.telletro.frontpad.util.IpUtil
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.net.NetworkCamp
import com.telletro.frontpad.util.payment1.codepay.CodePayInfo
import com.telletro.frontpad.util.strategy.ScheduleTools
import com.telletro.log.LogReport
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainModel(internal val application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "MainModel"
    }

    /**
     * Created on first use by startDiscovery or stopDiscovery; every discovered address goes to
     * checkUseNewHost, which ignores it unless the state is Reconnect.
     */
    private val nsdFinder: NsdFinder by lazy {
        NsdFinder(application).apply {
            setFinderCallback { _, ip, _ -> checkUseNewHost(ip) }
        }
    }

    /**
     * Each network change becomes a reconnect request; the callback is registered only between
     * startDiscovery and stopDiscovery.
     */
    private val networkCamp: NetworkCamp by lazy {
        NetworkCamp(application) { checkReconnect("onNetworkChange") }
    }
    /**
     * Holds the one in-flight server check; checkServer and backToManualConnect cancel it, so only
     * the newest attempt can deliver a result.
     */
    private var connectJob: Job? = null
    /**
     * With a rendezvous channel send suspends until the collector takes the value, so
     * checkReconnect sends from its own coroutine and never blocks its caller.
     */
    private val reconnectChannel = Channel<String>(Channel.RENDEZVOUS)
    /**
     * Reset on each tryReconnectServer call and incremented per scheduled run; it is only used in
     * log output.
     */
    private var retryCount = 0

    /**
     * A saved server address starts the model in Reconnect(ip, true), which makes initConnectState
     * request a reconnect; no saved address gives a plain Disconnect.
     */
    internal val _linkState = MutableStateFlow<LinkState>(
        SPTools.getServerIp(application).let { serverIp ->
            if (TextUtils.isEmpty(serverIp))
                LinkState.Disconnect()
            else
                LinkState.Reconnect(serverIp, true)
        }
    )
    val linkState: StateFlow<LinkState> = _linkState.asStateFlow()

    private val _shopInfoState = MutableStateFlow(MerchantInfoBean())
    val shopInfoState = _shopInfoState.asStateFlow()

    private val _shopState = MutableStateFlow<MerchantShopBean?>(null)
    val shopState = _shopState.asStateFlow()

    /**
     * Starts from the persisted account; only a successful checkPin replaces it.
     */
    internal val _accountState = MutableStateFlow(SPTools.getAccountInfo(application))
    val accountState = _accountState.asStateFlow()

    /**
     * registerEvent runs first so Netty events reach onNettyConnectChange. A request sent by
     * initConnectState before the collector below starts is not lost, because the rendezvous send
     * waits for it.
     */
    init {
        registerEvent()
        initConnectState()
        startDiscovery()
        // 重连请求 1s 内只处理最后一次
        viewModelScope.launch(Dispatchers.IO) {
            // Example: tags sent at 0 ms and 300 ms yield only the second tag, handled about 1300
            // ms in. tryReconnectServer does not suspend, so collectLatest never cuts one short.
            reconnectChannel.consumeAsFlow().debounce(1000).collectLatest { tryReconnectServer(it) }
        }
    }

    /**
     * Clearing all scheduled tasks also stops any reconnect task still running.
     */
    override fun onCleared() {
        super.onCleared()
        unRegisterEvent()
        ScheduleTools.clearAllTask()
    }

    private fun initConnectState() {
        if (AppBranch.isMockDev()) {
            _linkState.value = LinkState.Connected("0.0.0.0")
            RouteModel.onConnected()
            return
        }
        if (!TextUtils.isEmpty(_linkState.value.ip))
            checkReconnect("initConnectState")
    }

    fun isConnected(): Boolean {
        return _linkState.value is LinkState.Connected
    }

    /**
     * Clearing the saved shop info also makes later startDiscovery calls do nothing and stops
     * getNewestHostIp from asking the server. The last address is kept in the Disconnect state.
     */
    fun backToManualConnect() {
        LocalLog.d(TAG, "cancelConnect")
        SPTools.saveShopInfo(application, null)
        connectJob?.cancel()
        ScheduleDefine.stopConnectTask()
        stopDiscovery()
        _linkState.value = LinkState.Disconnect(_linkState.value.ip)
        RouteModel.disConnect()
    }

    /**
     * Same as backToManualConnect, plus an EventConnectAction with an empty address and false.
     */
    fun doDisConnect() {
        LocalLog.d(TAG, "doDisConnect")
        backToManualConnect()
        postEvent(EventConnectAction("", false))
    }

    /**
     * Any non-Disconnect state with the same address, including Connecting or Reconnect, counts as
     * done and reports true. With isMute the state shows Disconnect(ip) instead of Connecting
     * during the check. An empty address sets the state and then reports false without a check.
     */
    fun doConnect(
        ip: String = SPTools.getServerIp(application),
        isMute: Boolean = false, callback: ((Boolean) -> Unit)? = null
    ) {
        if (AppBranch.isMockDev()) {
            _linkState.value = LinkState.Connected("0.0.0.0")
            RouteModel.onConnected()
            return
        }
        LocalLog.i(TAG, "doConnect linkState=${_linkState.value} ; ip=$ip  isMute=$isMute")
        if (!(_linkState.value is LinkState.Disconnect) && _linkState.value.ip == ip) {
            LocalLog.d(TAG, "doConnect: it is connected to $ip")
            callback?.invoke(true)
            return
        }
        _linkState.update { if (isMute) LinkState.Disconnect(ip) else LinkState.Connecting(ip) }
        if (TextUtils.isEmpty(ip)) {
            callback?.invoke(false)
            return
        }
        // Stops the scheduled reconnect so its runs don't compete with this manual check.
        ScheduleDefine.stopConnectTask()
        checkServer(ip) {
            if (it != null) {
                onConnectSuccess(ip, it)
                callback?.invoke(true)
            } else {
                onConnectFailed(ip)
                callback?.invoke(false)
            }
        }
    }

    /**
     * After a restart the in-memory shop is empty, so the old shop id falls back to the persisted
     * one.
     */
    internal fun onConnectSuccess(ip: String?, shopInfo: MerchantInfoBean) {
        val oldShop = _shopInfoState.value
        val oldShopId =
            if (oldShop.shopId.isNullOrEmpty()) SPTools.getShopInfo(application)?.shopId else oldShop.shopId
        _shopInfoState.value = shopInfo
        LocalLog.i(
            TAG,
            "onCheckSuccess: ${ip}; oldShop=${oldShop.shopId};newShop=${shopInfo.shopId} "
        )

        //连接成功之后更新地址
        HttpConstants.update(shopInfo)

        // Saved address and shop info are what startDiscovery, getNewestHostIp and initial state
        // depend on later.
        SPTools.saveServerIp(application, ip.orEmpty())
        SPTools.saveShopInfo(application, shopInfo)
        // Sticky, so subscribers that register later still get the latest connect action.
        EventBus.getDefault().postSticky(EventConnectAction(ip.orEmpty(), true))
        stopDiscovery()
        // Once connected, discovery and the reconnect task stop, so no further retry runs replace
        // this state.
        ScheduleDefine.stopConnectTask()
        _linkState.value = LinkState.Connected(ip.orEmpty())
        RouteModel.onConnected()
        MainRepository.initData()
        // Example: old id null and new id "A" differ, so the table selection and hidden menus are
        // reset and the order page is reopened; equal ids keep them.
        if (oldShopId != shopInfo.shopId) {
            val settingModel = SingletonFactory.settingModel
            settingModel.updateSelectTable(null)
            settingModel.updateHideMenuList(emptyList())
            //商户不同 清空订单页
            RouteModel.backOrder()
        }
        LogReport.init(
            application,
            HttpHelper.apiBaseUrl,
            shopInfo.shopId,
            "sys_kiosk",
            false,
            2
        )
        val info = ReqUploadDevicesAppVersionInfo(
            currentIp = IpUtil.getInnerIpAddress(true) ?: "",
            deviceName = DeviceUtils.getDeviceModel(),
            merchantId = shopInfo.shopId,
            serialNumber = DeviceUtils.getSN()
        )
        // The default isNullRefresh is false, so the shop status is always fetched again here.
        getOnlineMerchant()
        viewModelScope.launch {
            // Upload failures are swallowed and do not affect the connected state.
            runCatching { HttpHelper.apiService.uploadDevicesAppVersionInfo(info) }
        }
        viewModelScope.launch {
            MainRepository.syncMerchant(application, shopInfo) // 同步商户以获取 logoUrl
        }
    }

    /**
     * The scheduled reconnect task is not stopped here, so further runs keep retrying after a
     * failure.
     */
    private fun onConnectFailed(ip: String?) {
        LocalLog.i(TAG, "onCheckFailed: $ip")
        _linkState.value = LinkState.Disconnect(ip.orEmpty())
        startDiscovery()
    }

    @Subscribe
    fun onNettyConnectChange(event: EventConnectChange) {
        LocalLog.i(TAG, "onNettyConnectChange state = ${event.state}")
        // CONNECTED keeps the current address. RECONNECT only turns Connected or Reconnect into
        // Reconnect(ip, true). DISCONNECT leaves the state alone and lets the reconnect flow set
        // it.
        when (event.state) {
            NettyLinkState.CONNECTED -> {//连接成功
                _linkState.value = LinkState.Connected(_linkState.value.ip)
                RouteModel.onConnected()
            }

            NettyLinkState.RECONNECT -> {//重连开始 将当前有效状态切换到重连中
                _linkState.value.let {
                    if (it is LinkState.Connected || it is LinkState.Reconnect) {
                        _linkState.value = LinkState.Reconnect(it.ip, true)
                    }
                }
            }

            NettyLinkState.DISCONNECT -> {//断连 开始寻址
                RouteModel.disConnect()
                startDiscovery()
                checkReconnect("onDisconnect")
            }

            else -> {
            }
        }
    }

    /**
     * Any exception from the request goes to the handler and reports false. The callback runs on
     * an IO thread, not on Main.
     */
    fun checkPin(pin: String, callback: (Boolean) -> Unit) {
        if (AppBranch.isMockDev()) {
            callback.invoke(true)
            return
        }
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> callback(false) }) {
            val account = HttpHelper.apiService.checkPin(pin).data
            if (account != null) {
                _accountState.value = account
            }
            callback(account != null)
        }
    }

    /**
     * Unlike checkPin this leaves accountState unchanged and only hands the account to the caller.
     */
    fun checkGrantPin(pin: String, callback: (Boolean, AccountEntity?) -> Unit) {
        if (AppBranch.isMockDev()) {
            callback.invoke(true, null)
            return
        }
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> callback(false, null) }) {
            val account = HttpHelper.apiService.checkPin(pin).data
            callback(account != null, account)
        }
    }

    /**
     * MutableStateFlow.update may rerun its lambda when writes race, so the shop info can be saved
     * more than once for one call.
     */
    fun saveCodePayInfo(codePayInfo: CodePayInfo?) {
        LocalLog.d(TAG, "saveCodePayInfo: $codePayInfo")
        _shopInfoState.update {
            val shopInfo = it.copy(codePayInfo = codePayInfo)
            SPTools.saveShopInfo(application, shopInfo)
            shopInfo
        }
    }

    /**
     * With isNullRefresh true, an already known shop skips the request. A missing shop id is sent
     * as "0".
     */
    fun getOnlineMerchant(isNullRefresh: Boolean = false, callback: (() -> Unit)? = null) {
        if (isNullRefresh && shopState.value != null) {
            callback?.invoke()
            return
        }
        viewModelScope.launch {
            val shopInfo = shopInfoState.value
            val stateFlow =
                HttpHelper.apiService.getMerchantShop(shopInfo.shopId ?: "0").flowOn(Dispatchers.IO)
                    .catch {
                        // 网络异常时 认为商户开启
                        callback?.invoke()
                        // On a network error an existing shop id is treated as an open shop;
                        // without an id the shop state is cleared.
                        if (shopInfo.shopId.isNullOrEmpty()) {
                            _shopState.value = null
                        } else {
                            _shopState.value =
                                MerchantShopBean(
                                    id = shopInfo.shopId, status = MerchantShopStatus.open
                                )
                        }
                    }
            // A failed response only logs and keeps the previous shop state; the callback runs for
            // every emitted item.
            stateFlow.collectLatest {
                callback?.invoke()
                if (!it.isSuccess) {
                    LocalLog.e(
                        TAG,
                        "获取商户状态失败: " + it.msg
                    )
                } else it.data?.let { shop ->
                    _shopState.value = shop
                }
            }
        }
    }

    /**
     * A null request is rejected at once with GrantResult(false, null); otherwise the result
     * arrives from a coroutine in viewModelScope.
     */
    fun checkPermission(
        currentAuthorizer: AccountEntity?,
        grantApplyParam: GrantApplyParam?,
        callback: (GrantResult) -> Unit
    ) {
        if (grantApplyParam == null) {
            callback.invoke(GrantResult(false, null))
            return
        }
        viewModelScope.launch {
            callback(GrantManager.pinCheckAuthority(currentAuthorizer, grantApplyParam))
        }
    }

    /**
     * Builds an AYCE_MENU / AyceMenuUnlock request with the menu id as dataT; a null or empty id
     * is never permitted.
     */
    fun hasMenuPermission(menuId: String?): Boolean {
        if (menuId.isNullOrEmpty()) return false
        return GrantManager.hasPermission(
            GrantApplyParam(
                GrantApplyEnum.AYCE_MENU,
                UserPermissionEnum.AyceMenuUnlock
            ).apply {
                dataT = menuId
            })
    }

    private fun checkUseNewHost(newIp: String) {
        LocalLog.i(TAG, "checkConnect2NewHost")
        if (_linkState.value is LinkState.Reconnect) {
            // Only during Reconnect is the discovered address adopted; isConnecting false marks it as
            // coming from discovery, which the reconnect result check relies on.
            _linkState.value = LinkState.Reconnect(newIp, isConnecting = false)
        }
    }

    private fun checkReconnect(tag: String) {
        LocalLog.d(TAG, "checkReconnect: tag=$tag linkState=${_linkState.value}")
        viewModelScope.launch {
            reconnectChannel.send(tag)
        }
    }

    /**
     * Each scheduled run stops the task if already connected, then resolves the newest address,
     * marks Reconnect(ip, true) and checks that address.
     */
    internal fun tryReconnectServer(tag: String) {
        LocalLog.d(TAG, "tryReconnectServer: tag=$tag")
        if (_linkState.value is LinkState.Connected) return
        retryCount = 0
        ScheduleDefine.startConnectTask {
            LocalLog.i(TAG, "reconnect: start retryCount=${++retryCount} ==================")
            _linkState.value.let {
                if (it is LinkState.Connected) {
                    LocalLog.d(TAG, "tryReconnectServer: retryCount = $retryCount already connected ip=${it.ip}")
                    ScheduleDefine.stopConnectTask()
                    return@startConnectTask
                }

                val ip = getNewestHostIp()
                _linkState.value = LinkState.Reconnect(ip.orEmpty(), true)
                checkServer(ip) {
                    _linkState.value.let { stateSnapshot ->
                        // 重连中已切换到新地址 忽略旧地址的结果
                        if (stateSnapshot is LinkState.Reconnect && !stateSnapshot.isConnecting && stateSnapshot.ip != ip) return@checkServer
                    }
                    if (it != null) {
                        onConnectSuccess(ip, it)
                    } else {
                        onConnectFailed(ip)
                    }
                }
            }
        }
    }

    /**
     * Results are posted on Main, so callers update state and routes on the main thread.
     */
    private fun checkServer(ip: String?, result: (MerchantInfoBean?) -> Unit) {
        LocalLog.i(TAG, "checkServer: ip=$ip")
        connectJob?.cancel()
        connectJob = viewModelScope.launch(Dispatchers.IO) {
            val shopInfo = MainRepository.checkServer(application, ip)
            withContext(Dispatchers.Main) { result(shopInfo) }
        }
    }

    /**
     * Starts from the current state's address. Only when a shop id is saved is the server asked,
     * and its address is used only if the response succeeds with non-null data.
     */
    private fun getNewestHostIp(): String? {
        LocalLog.d(TAG, "getNewestHostIp: ")
        var serverIp: String? = _linkState.value.ip
        val shopId = SPTools.getShopInfo(application)?.shopId ?: ""
        if (!TextUtils.isEmpty(shopId)) {
            val apiService = HttpHelper.apiService
            runBlocking {
                val response = apiService.getServerIpBySid("0000ip", shopId)
                val ip = if (response.isSuccess) response.data?.deviceIp else null
                LocalLog.d(TAG, "getNewestHostIp: newest addr = $ip current addr = $serverIp")
                if (ip != null) serverIp = ip
            }
        }
        return serverIp
    }

    /**
     * Discovery and network callbacks start only when shop info is saved, which lets a manual
     * disconnect keep them off.
     */
    private fun startDiscovery() {
        LocalLog.d(TAG, "startDiscovery: ")
        if(SPTools.getShopInfo(application) != null) {
            nsdFinder.start()
            networkCamp.registerNetworkCallback()
        }
    }

    private fun stopDiscovery() {
        LocalLog.d(TAG, "stopDiscovery: ")
        nsdFinder.stop()
        networkCamp.unregisterNetworkCallback()
    }
}
