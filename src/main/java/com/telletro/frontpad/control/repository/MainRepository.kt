/*
 * Holds the shop's data in state flows, fills them through background loads, and passes some calls
 * straight through to the cloud HTTP API. initData starts each load as its own job on an IO scope.
 * The loads and setters write the internal mutable flows, and screens read them through the
 * read-only StateFlow views. Besides the flows, the chosen scene and the server ip are shared:
 * checkServer sets the host that later TransferHelper calls use, and updateByScene decides when
 * the menu is loaded again. A failed background load runs its own reset lambda and does not reach
 * the caller.
 */
package com.telletro.frontpad.control.repository

import android.content.Context
import com.evrivex.clientlib.Constant
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.DeviceEntity
import com.evrivex.clientlib.entity.DinnerAreaEntity
import com.evrivex.clientlib.entity.LanguageDetailVO
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.MerchantLanguageSettingEntity
import com.evrivex.clientlib.entity.PaymentSettingsBean
import com.evrivex.clientlib.entity.TagEntity
import com.evrivex.clientlib.entity.TopMenuEntity
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.repository.updateByLanguage as loadLanguage
import com.telletro.frontpad.control.repository.updatePayConfig as loadPayConfig
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.transfer.http.BaseResponse
import com.telletro.frontpad.transfer.http.HttpConstants
import com.telletro.frontpad.transfer.http.request.ReqUpgradeDetail
import com.telletro.frontpad.transfer.http.request.ReqUploadDevicesAppVersionInfo
import com.telletro.frontpad.transfer.http.response.UpgradeDetailBean
import com.telletro.frontpad.transfer.netty.LongNetManager
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.ui.state.ConnectionState
import com.telletro.frontpad.ui.state.ErrorCode
import com.telletro.frontpad.util.log.LocalLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

private const val TAG = "MainRepository"

/**
 * The shop data of the order server (menus, tags, tables, languages, payment and AYCE settings),
 * loaded over the Netty client and kept in state flows, plus the cloud calls the app makes.
 */
object MainRepository : IMainRepository {
    /**
     * These are internal rather than private so the package-level load functions imported here can
     * write them. Each flow starts empty, null or a default LanguageDetailVO until its first load
     * succeeds.
     */
    internal val _topMenuData = MutableStateFlow<List<TopMenuEntity>>(emptyList())
    internal val _categoryData = MutableStateFlow<List<CategoryEntity>>(emptyList())
    internal val _tagData = MutableStateFlow<List<TagEntity>>(emptyList())
    internal val _dineAreaData = MutableStateFlow<List<DinnerAreaEntity>>(emptyList())
    internal val _languageSetting = MutableStateFlow<List<MerchantLanguageSettingEntity>>(emptyList())
    internal val _languageDetails = MutableStateFlow(LanguageDetailVO())
    /**
     * This stays null until updatePayConfig stores a config or its load finishes, so readers must
     * handle null.
     */
    internal val _payConfig = MutableStateFlow<PaymentSettingsBean?>(null)
    internal val _ayceConfig = MutableStateFlow<MerchantAyceConfigEntity?>(null)
    internal val _connectionState = MutableStateFlow(ConnectionState())
    val connectionState: StateFlow<ConnectionState> = _connectionState

    override val topMenuData: StateFlow<List<TopMenuEntity>> = _topMenuData
    override val categoryData: StateFlow<List<CategoryEntity>> = _categoryData
    override val tagData: StateFlow<List<TagEntity>> = _tagData
    override val areaData: StateFlow<List<DinnerAreaEntity>> = _dineAreaData
    override val languageSetting: StateFlow<List<MerchantLanguageSettingEntity>> = _languageSetting
    override val languageMaps: StateFlow<LanguageDetailVO> = _languageDetails
    override val payConfig: StateFlow<PaymentSettingsBean?> = _payConfig
    override val ayceConfig: StateFlow<MerchantAyceConfigEntity?> = _ayceConfig
    /**
     * The flow is cold, so getAllPrintDevice runs again for every collector and runs nothing until
     * one collects.
     */
    override val allPrintDevice: Flow<List<DeviceEntity>> = flow { getAllPrintDevice() }

    /**
     * Under the SupervisorJob, one failing launch does not cancel its sibling loads or the scope.
     * Dispatchers.IO keeps the network work off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var scene: UseScene? = null

    /**
     * Asks the order server at ip for its shop; null when it can't be reached or refuses. Later
     * requests go to this ip.
     */
    suspend fun checkServer(context: Context, ip: String?): MerchantInfoBean? {
        // A null ip returns before the host changes. Any other ip is stored before the request, so
        // it stays set even when the check then fails.
        HttpConstants.HOST_IP = ip ?: return null
        return try {
            // Any exception from the transfer is logged and turned into null, so callers only test
            // for null.
            TransferHelper.sendData<MerchantInfoBean?>(Constant.LABEL_CHECK_SERVER)
        } catch (e: Exception) {
            LocalLog.e(TAG, "checkServer: $ip", e)
            null
        }
    }

    /**
     * Keeps the cloud's full record of the shop (logo, time zone …) beside the order server's.
     */
    suspend fun syncMerchant(context: Context, shopInfo: MerchantInfoBean) {
        try {
            // A null shopId is sent as "0". Only the first emission of the flow is awaited.
            val response = HttpHelper.apiService.getMerchantShop(shopInfo.shopId ?: "0").first()
            // On a response that is not successful, nothing is saved and no error is logged.
            if (response.isSuccess) SPTools.saveShopFull(context, response.data)
        } catch (e: Exception) {
            LocalLog.e(TAG, "syncMerchant: ", e)
        }
    }

    /**
     * The six loads start at once and finish in no fixed order. Nothing here waits for them, and
     * one failing does not stop the rest.
     */
    override fun initData() {
        loadMenu()
        runOnIoThread(ErrorCode.ERROR_GET_TAG, { clearTagData() }) { loadTagData() }
        runOnIoThread(ErrorCode.ERROR_QUERY_DINNER_TABLE, clearDineAreaData) { loadDineAreaData() }
        updateByLanguage()
        updatePayConfig()
        runOnIoThread(ErrorCode.ERROR_GET_AYCE_CONFIG, clearAyceConfig) { loadAyceConfig() }
    }

    /**
     * The menu is asked for per scene (kiosk or pad); a change of scene loads it again.
     */
    override fun updateByScene(scene: UseScene) {
        // For example, the first call from null to a kiosk scene only records it, and a repeat of
        // that scene returns here. A later switch to the pad scene sets reload to true and fetches
        // the pad's menu.
        if (this.scene == scene) return
        val reload = this.scene != null
        this.scene = scene
        if (reload) loadMenu()
    }

    private fun loadMenu() {
        val params = HashMap<String, String>()
        // Before any scene is set, params stays empty and the menu is requested without a scene.
        // The map is filled on the calling thread, so the request uses the scene that is current
        // at call time.
        scene?.let { params["scene"] = it.id }
        runOnIoThread(ErrorCode.ERROR_GET_TOP_MENU, { clearMenuData() }) { loadMenuData(params) }
    }

    override fun updateByLanguage() {
        // loadLanguage is the imported package-level updateByLanguage. The alias lets this member
        // call it without calling itself.
        runOnIoThread(ErrorCode.ERROR_GET_LANGUAGES, UpdateByLanguageReset) { loadLanguage() }
    }

    override fun updatePayConfig(config: PaymentSettingsBean?) {
        // A given config is published at once and no request is made. Only a null config triggers
        // the server load.
        if (config != null) {
            _payConfig.value = config
        } else {
            runOnIoThread(ErrorCode.ERROR_GET_TIP_CONFIG, UpdatePayConfigReset) { loadPayConfig() }
        }
    }

    override fun updateAyceConfig(ayceConfig: MerchantAyceConfigEntity) {
        _ayceConfig.value = ayceConfig
    }

    override suspend fun refreshDinnerAreaData(): List<DinnerAreaEntity> {
        // This runs in the caller's coroutine, not through runOnIoThread. A failure therefore
        // reaches the caller, and no reset or error code is applied.
        loadDineAreaData()
        return _dineAreaData.value
    }

    override fun getCouponList(merchantId: String, userId: String): Flow<BaseResponse<List<CouponVo>>> =
        orderServiceProvider().getCouponList(merchantId, userId, 0)

    override fun getUpgradeDetail(): Flow<BaseResponse<UpgradeDetailBean?>> =
        HttpHelper.apiService.getUpgradeDetail(ReqUpgradeDetail())

    override fun uploadDeviceAppVersion(reqInfo: ReqUploadDevicesAppVersionInfo): Flow<BaseResponse<Any?>> =
        HttpHelper.apiService.uploadDeviceAppVersion(reqInfo)

    /**
     * A failure runs onError and is published as the connection state with its code.
     */
    private fun runOnIoThread(code: Int, onError: (() -> Unit)?, block: suspend CoroutineScope.() -> Unit) {
        // Each call is a separate child of the supervisor scope, with its own handler that carries
        // that load's code and reset.
        scope.launch(RunOnIoThreadHandler(CoroutineExceptionHandler, code, onError), block = block)
    }

    suspend fun updatePaymentDevice(devices: List<PaymentDevice>) {
        coroutineScope {
            LocalLog.d(TAG, "updatePaymentDevice: ${LongNetManager.getInstance().isConnected()}")
            // When the long connection is down, no device is sent, and nothing is queued for
            // later.
            if(!LongNetManager.getInstance().isConnected()){
                return@coroutineScope
            }
            // Clover devices are not reported to the content server
            devices.forEach {
                if(it.deviceName == "Clover"){
                    // return@forEach works as continue: only this device is skipped.
                    return@forEach
                }
                val params = mutableMapOf<String, String>()
                val data = GsonUtil.jsonToString(it)
                params["data"] = data

                // Devices are sent one at a time, and each send is awaited. Nothing here catches a
                // failure, so an exception ends the loop and reaches the caller with the remaining
                // devices unsent.
                TransferHelper.sendData(
                    "shop/update/paymentDevice",
                    params,
                )
            }
        }
    }
}
