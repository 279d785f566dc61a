/*
 * Holds the app's settings and device choices as state flows for the UI to observe. Each is loaded
 * from SPTools preferences when the model is built, and each change is written back to them. Most
 * setting edits go through updateSettingState, which applies a copy function on a background
 * coroutine and then saves the result. Locale and bilingual choices are folded into a
 * LanguageState, and order-type labels come from the repository's language data with local
 * fallbacks. Remote banner files are downloaded on an IO coroutine before the banner setting is
 * saved and shown, and payment devices are checked through PayCardCommonUtils before they are
 * kept.
 */
package com.telletro.frontpad.control.viewmodel

import android.app.Application
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.DeviceEntity
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.LanguageDetailVO
import com.evrivex.clientlib.entity.MerchantLanguageSettingEntity
import com.evrivex.clientlib.enums.LanguageKeyTypeEnum
import com.evrivex.clientlib.enums.OrderTypeEnum
import com.evrivex.clientlib.enums.getOrderType
import com.evrivex.clientlib.enums.pos2onlineType
import com.telletro.frontpad.R
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.event.postLoadingEvent
import com.telletro.frontpad.control.repository.IMainRepository
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.AppDataCenter
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.constants.BannerMode
import com.telletro.frontpad.data.constants.BannerSpeedMode
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.constants.ExamineType
import com.telletro.frontpad.data.constants.MemberLoginMode
import com.telletro.frontpad.data.constants.ScheduleDefine
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.constants.VisitorInfoType
import com.telletro.frontpad.data.entity.BannerSettingVo
import com.telletro.frontpad.data.entity.BannerVideoVo
import com.telletro.frontpad.data.entity.BusinessDayVo
import com.telletro.frontpad.data.entity.MerchantSettingBean
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.data.entity.PaymentDeviceEnum
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.data.entity.TimeLimitVo
import com.telletro.frontpad.transfer.netty.LongNetManager
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.LocaleInfo
import com.telletro.frontpad.util.FileTools
import com.telletro.frontpad.util.HttpUtils
import com.telletro.frontpad.util.MD5Utils
import com.telletro.frontpad.util.ResourcesUtils
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.payment1.PayCardCommonUtils
import com.telletro.frontpad.util.payment1.PlatformType
import com.telletro.frontpad.util.time.TimeUtils
import java.io.File
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Kotlin runs property initializers and the init block in declaration order, so the init steps
 * below can rely on every flow above them already existing.
 */
class SettingsModel(internal val application: Application) : AndroidViewModel(application) {
    private val repository: IMainRepository = SingletonFactory.getRepository()

    /**
     * A stored saveCustomerInfo flag is converted only once: the converted setting is saved back,
     * so later launches load it with the flag false and take the else branch.
     */
    internal val _settingState: MutableStateFlow<SettingStateVo> = MutableStateFlow(
        SPTools.getSetting(application).let { setting ->
            if (setting.saveCustomerInfo) {
                // Replace the stored flag with the full list of visitor info types
                setting.copy(
                    saveCustomerInfo = false,
                    visitorInfoTypes = VisitorInfoType.entries.toList()
                ).also { SPTools.saveSetting(application, it) }
            } else {
                setting
            }
        }
    )
    val settingState: StateFlow<SettingStateVo> = _settingState.asStateFlow()

    private val _payDevices: MutableStateFlow<PaymentDevice?> = MutableStateFlow(null)
    val payDevices: StateFlow<PaymentDevice?> = _payDevices.asStateFlow()

    /**
     * Seeded from the initial settings. After that, only the ScheduleDefine callback set up in
     * initBusinessTimeCheck recomputes it, so a settings edit alone does not change it until that
     * callback runs again.
     */
    private val _isOutOfBusinessTime: MutableStateFlow<Boolean> =
        MutableStateFlow(_settingState.value.isOutOfBusinessTime())
    val isOutOfBusinessTime: StateFlow<Boolean> = _isOutOfBusinessTime.asStateFlow()

    /**
     * Holds the default until initLocale, run from init, replaces it with the saved locale.
     */
    private val _appLocale: MutableStateFlow<LocaleInfo> = MutableStateFlow(LocaleInfo.default)
    val appLocale: StateFlow<LocaleInfo> = _appLocale.asStateFlow()

    /**
     * EN is only a starting value; initLocale derives the real state from the saved locale and the
     * bilingual flag.
     */
    private val _languageState: MutableStateFlow<LanguageState> =
        MutableStateFlow(LanguageState.EN)
    val languageState: StateFlow<LanguageState> = _languageState.asStateFlow()

    /**
     * Restored from preferences; updateSelectTable writes both the stored copy and this flow.
     */
    private val _selectTable: MutableStateFlow<DinnerTableEntity?> =
        MutableStateFlow(SPTools.getBindTable(getApplication()))
    val selectTable: StateFlow<DinnerTableEntity?> = _selectTable.asStateFlow()

    private val _hideMenuList = MutableStateFlow(SPTools.getHideMenuList(getApplication()))
    val hideMenuList: StateFlow<List<String>> = _hideMenuList.asStateFlow()

    private val _printDeviceState: MutableStateFlow<DeviceEntity?> = MutableStateFlow(SPTools.getPrintDevice(getApplication()))
    val printDevice: StateFlow<DeviceEntity?> = _printDeviceState.asStateFlow()


    /**
     * A fixed list of selectable payment device kinds; no method here changes it.
     */
    private val _paymentOptions =
        MutableStateFlow(
            mutableListOf(
                PaymentDeviceEnum.PAX_S300,
                PaymentDeviceEnum.CodePayHand
            )
        )
    val paymentOptions: StateFlow<MutableList<PaymentDeviceEnum>> = _paymentOptions.asStateFlow()


    /**
     * These are getters, so each access reads the repository's flow at that moment rather than a
     * reference held by this model.
     */
    private val languageList: StateFlow<List<MerchantLanguageSettingEntity>>
        get() = repository.languageSetting

    private val languageMaps: StateFlow<LanguageDetailVO>
        get() = repository.languageMaps

    /**
     * Raised by initBanner and refreshADPage; because it is Compose state, a new value makes the
     * UI that reads it recompose.
     */
    var refreshBannerKey: MutableIntState = mutableIntStateOf(0)

    /**
     * Set while a banner download coroutine runs, so updateScreenPhoto skips calls made during
     * that time.
     */
    var isCheckScreenPhoto = false

    /**
     * initBusinessTimeCheck and initLocale read _settingState.value, which is already built by
     * this point because declaration order guarantees it.
     */
    init {
        initBusinessTimeCheck()
        initPayDevice()
        initLocale()
        initBanner()
    }

    private fun initBanner() {
        // An empty image list becomes a single "--" entry, so the banner list is never empty after
        // init; a non-empty list is left as it is. This change is not written to preferences.
        _settingState.update { setting: SettingStateVo ->
            val bannerSetting = setting.bannerSetting
            val imageList = bannerSetting.bannerImageList
            if (imageList.isEmpty()) {
                setting.copy(bannerSetting = bannerSetting.copy(bannerImageList = listOf("--")))
            } else {
                setting
            }
        }
        refreshBannerKey.intValue += 1
    }


    private fun initBusinessTimeCheck() {
        // Each time the check fires, the out-of-hours flag is recomputed from the current
        // settings, so business-time edits made in between are picked up.
        ScheduleDefine.startCheckBusinessTime {
            _isOutOfBusinessTime.update { _settingState.value.isOutOfBusinessTime() }
        }
    }

    private fun initLocale() {
        // Only the language part is compared: a saved zh locale of any region maps to CHINA, and
        // every other language maps to ENGLISH.
        val locale = SPTools.getLocal(application)
        _appLocale.update {
            if (locale.language == Locale.CHINA.language) {
                LocaleInfo.CHINA
            } else {
                LocaleInfo.ENGLISH
            }
        }
        // Uses the same saved locale and the stored bilingual flag, so languageState agrees with
        // appLocale from the start.
        updateLanguageState(locale, _settingState.value.bilingual)
        viewModelScope.launch(Dispatchers.Default) {
            combine(languageList, languageMaps, appLocale) { _, _, _ ->

            }
        }
    }

    fun updateLocale(info: LocaleInfo, context: Context) {
        // Returns early when the locale has not changed, so picking the current language does not
        // reset the app locales or rewrite preferences.
        if (_appLocale.value == info) return
        // The locale is applied through AppCompat first, then saved so that initLocale restores it
        // on the next start, and then the flows are updated.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(info.locale))
        SPTools.saveLocal(context, info.locale)
        _appLocale.update { info }
        updateLanguageState(info.locale, _settingState.value.bilingual)
    }

    /**
     * Maps the language and bilingual flag to one of four states: zh with bilingual gives ZH_EN,
     * zh alone gives ZH, any other language gives EN_ZH with bilingual and EN without it.
     */
    private fun updateLanguageState(locale: Locale, bilingual: Boolean) {
        LocalLog.i(TAG, "updateLanguageState: locale=$locale,bilingual=$bilingual")
        _languageState.update {
            if (locale.language == Locale.CHINA.language) {
                if (bilingual) {
                    LanguageState.ZH_EN
                } else {
                    LanguageState.ZH
                }
            } else {
                if (bilingual) {
                    LanguageState.EN_ZH
                } else {
                    LanguageState.EN
                }
            }
        }
    }

    /**
     * Turns the raw int into an OrderTypeEnum with getOrderType and defers to the enum overload.
     */
    fun getLanguageOrderType(orderType: Int, maxLength: Int = 0): String {
        val type: OrderTypeEnum = orderType.getOrderType()
        return getLanguageOrderType(type, maxLength)
    }

    /**
     * Picks the first merchant language whose code starts with the current locale language,
     * ignoring case; for locale en, a code such as en-US matches.
     */
    fun getLanguageOrderType(orderType: OrderTypeEnum, maxLength: Int = 0): String {
        val entity = languageList.value.firstOrNull() {
            it.code.startsWith(appLocale.value.locale.language, true)
        }
        val id = entity?.id
        // Lookup keys join the DINING_STYLE type, then either the language id or the locale
        // language, then the online form of the order type.
        val type = LanguageKeyTypeEnum.DINING_STYLE.type
        val onlineType = orderType.orderType.pos2onlineType()

        // 如果多语言没有，获取应用本地翻译
        var localTaste: String? = when {
            // With no merchant language id, a custom string saved under type_language_onlineType
            // is used. With an id, the repository's key map is used, and a missing key gives an
            // empty string.
            id.isNullOrEmpty() -> {
                SPTools.getCustom(application, "${type}_${appLocale.value.locale.language}_$onlineType")
            }

            else -> {
                languageMaps.value.keyLanguageMap.getOrDefault("${type}_${id}_$onlineType", "")
            }
        }
        // An empty or null result falls back to bundled strings: both dine-in types use dine_in,
        // WALK_IN uses take_out, and every other type, or a missing resource, uses the enum's
        // typeName.
        if (localTaste.isNullOrEmpty()) {
            localTaste = when (orderType) {
                    OrderTypeEnum.DINE_IN, OrderTypeEnum.DINE_IN_NO_TABLE -> {
                        ResourcesUtils.getStringWithLocal(
                            R.string.dine_in,
                            AppDataCenter.getLocal()
                        )
                    }

                    OrderTypeEnum.WALK_IN -> {
                        ResourcesUtils.getStringWithLocal(R.string.take_out, AppDataCenter.getLocal())
                    }

                    else -> {
                        null
                    }
                } ?: orderType.typeName
        }
        // Truncation applies only for a positive maxLength. For example, a 12-character label with
        // maxLength 8 becomes its first 8 characters plus "...", 11 characters in all.
        if (localTaste.length > maxLength && maxLength > 0) {
            val truncated = localTaste.substring(0, min(localTaste.length, maxLength))
            localTaste = "$truncated..."
        }
        return localTaste
    }

    /**
     * Under CHINA the Chinese name is used when it is present; under ENGLISH an empty English name
     * falls back to the Chinese one. Every other case returns enName, so CHINA with an empty
     * cnName gets enName.
     */
    fun getUsefulText(cnName: String, enName: String): String {
        when (_appLocale.value) {
            is LocaleInfo.CHINA -> {
                if (!TextUtils.isEmpty(cnName)) return cnName
            }
            is LocaleInfo.ENGLISH -> {
                if (TextUtils.isEmpty(enName)) return cnName
            }
        }
        return enName
    }

    fun updateHideMenuList(menuList: List<String>) {
        SPTools.saveHideMenuList(getApplication(), menuList)
        _hideMenuList.update { menuList }
    }

    /**
     * Reports a change only when both the current table and the new table exist and their tableIds
     * differ; a null on either side counts as no change.
     */
    fun isChangeTableId(ableEntity: DinnerTableEntity?): Boolean {
        if (_selectTable.value == null || ableEntity == null) {
            return false
        }
        return _selectTable.value?.tableId != ableEntity.tableId
    }


    /**
     * Saves before the flow is updated; null clears the binding, which is what updateUseScene does
     * for PAD.
     */
    fun updateSelectTable(tableEntity: DinnerTableEntity?) {
        SPTools.saveBindTable(getApplication(), tableEntity)
        _selectTable.update { tableEntity }
    }

    fun getTableName(): String {
        // Gives an empty string when no table is bound.
        return _selectTable.value?.name ?: ""
    }

    /**
     * True only after a device has passed updateCurPayDevice's check, because a failed check sets
     * the flow to null.
     */
    fun hasPayDevices(): Boolean {
        return payDevices.value != null
    }

    fun isPadScene(): Boolean {
        return _settingState.value.isPadScene
    }

    /**
     * Any scene that is not pad counts as kiosk.
     */
    fun isKioskScene(): Boolean {
        return !isPadScene()
    }

    /**
     * Compares only the language code, so regional variants such as zh-TW count as zh as well.
     */
    fun isZhLocal(): Boolean {
        return appLocale.value.locale.language == "zh"
    }

    fun isEnLocal(): Boolean {
        return appLocale.value.locale.language == "en"
    }

    /**
     * Lets a caller make any edit. Like the specific setters below, it runs asynchronously, so
     * settingState may not show the change right after the call returns.
     */
    fun updateSetting(update: (SettingStateVo) -> SettingStateVo) {
        updateSettingState(update)
    }

    fun updateDineMethod(method: DineMethod) {
        updateSettingState { it.copy(dineMethod = method) }
    }

    /**
     * PAD forces DINE_IN and clears any bound table; other scenes allow ALL methods. The table is
     * cleared at once, while the scene change is applied later on the background coroutine.
     */
    fun updateUseScene(scene: UseScene) {
        val method = if (scene == UseScene.PAD) {
            DineMethod.DINE_IN
        } else {
            DineMethod.ALL
        }
        if (scene == UseScene.PAD) {
            updateSelectTable(null)
        }
        updateSettingState { it.copy(dineMethod = method, useScene = scene) }
    }

    fun updateMemberLoginMode(memberLoginMode: MemberLoginMode) {
        updateSettingState { it.copy(memberLoginMode = memberLoginMode) }
    }

    fun updateCustomerInfoType(types: List<VisitorInfoType>) {
        updateSettingState { it.copy(visitorInfoTypes = types) }
    }

    fun updateExamineType(examineType: ExamineType) {
        updateSettingState { it.copy(examineType = examineType) }
    }

    fun updateBusinessTime(enable: Boolean, limitVo: TimeLimitVo) {
        updateSettingState { it.copy(enableBusinessTime = enable, businessTime = limitVo) }
    }

    fun updateBusinessTime(businessTimeList: List<BusinessDayVo>) {
        updateSettingState { it.copy(businessTimeList = businessTimeList) }
    }

    /**
     * languageState is recomputed right away from the argument, because the setting itself is
     * saved asynchronously.
     */
    fun updateBilingual(bilingual: Boolean) {
        updateSettingState { it.copy(bilingual = bilingual) }
        updateLanguageState(_appLocale.value.locale, bilingual)
    }

    fun updateBindTable(bindTable: Boolean) {
        updateSettingState { it.copy(bindTable = bindTable) }
    }

    fun enableNotes(enable: Boolean) {
        updateSettingState { it.copy(enableNotes = enable) }
    }

    fun enableLoginCaptcha(enable: Boolean) {
        updateSettingState { it.copy(isLoginCaptcha = enable) }
    }

    fun updateClosedImage(path: String?) {
        updateSettingState { it.copy(closedImage = path) }
    }

    /**
     * ALL is not a method on its own, so it is reported as DINE_IN; a specific method is returned
     * unchanged.
     */
    fun getDefaultDineMethod(): DineMethod {
        val dineMethod = _settingState.value.dineMethod
        LocalLog.d(TAG, "getDefaultDineMethod: $dineMethod")
        return if (dineMethod == DineMethod.ALL) {
            DineMethod.DINE_IN
        } else {
            dineMethod
        }
    }

    fun updateBannerSetting(bannerSetting: BannerSettingVo) {
        updateSettingState { it.copy(bannerSetting = bannerSetting) }
    }

    fun updateScreenPhoto(b: MerchantSettingBean) {
        LocalLog.i(
            TAG,
            "updateScreenPhoto: ${b.kioskMode}, ${b.kioskPicSwitchSpeed}, ${b.kioskScreenPic}"
        )
        // The saved remote time decides freshness: a remote config whose updateTime is not later
        // than it is ignored.
        val bannerRemoteModifyTime = _settingState.value.bannerSetting.bannerRemoteModifyTime
        LocalLog.i(
            TAG,
            "remotetime,newremotetime=$bannerRemoteModifyTime, ${b.updateTime}, ${
                TimeUtils.getDateTimeString(
                    bannerRemoteModifyTime
                )
            }, ${TimeUtils.getDateTimeString(b.updateTime)}"
        )
        if (b.updateTime <= bannerRemoteModifyTime) {
            LocalLog.i(TAG, "本地已经是最新的配置了， 不需要再更新")
            return
        }
        LocalLog.i(TAG, "updateScreenPhoto3")

        // Skips the call while an earlier download coroutine has the flag set.
        if (isCheckScreenPhoto) {
            LocalLog.i(TAG, "正在检测下载云端资源，这次跳过")
            return
        }


        // Speed code 1 maps to SLOW and 2 to NORMAL; any other value, including 0, maps to FAST.
        val bannerSpeed = b.kioskPicSwitchSpeed.let {
            when (it) {
                1 -> BannerSpeedMode.SLOW
                2 -> BannerSpeedMode.NORMAL
                else -> BannerSpeedMode.FAST
            }
        }
        // The stored time is captured before the coroutine starts and compared again on the main
        // thread once the downloads finish.
        val remoteModifyTime = bannerRemoteModifyTime
        viewModelScope.launch(Dispatchers.IO) {
            LocalLog.i(TAG, "updateScreenPhoto6")
            isCheckScreenPhoto = true
            setScreenPhotoDir()
            // kioskMode 1 means image banners, so files are saved as .jpg; any other mode
            // downloads .mp4 videos.
            val downloadPathList: List<String> =
                downloadScreenPhoto(b.kioskScreenPic, b.kioskMode == 1)
            LocalLog.i(TAG, "updateScreenPhoto7")
            withContext(Dispatchers.Main) {
                // Applied only when every listed file was downloaded. If any file failed, nothing
                // is saved and bannerRemoteModifyTime stays the same, so a later call with the
                // same updateTime tries again.
                if (remoteModifyTime < b.updateTime && mResDownloadScreenPhoto) {
                    saveRemoteBannerSetting(b.updateTime, bannerSpeed, b.kioskMode, downloadPathList)
                    refreshADPage()
                }
            }
            LocalLog.i(TAG, "updateScreenPhoto8")
            isCheckScreenPhoto = false
        }

        LocalLog.i(TAG, "updateScreenPhoto10")
    }

    /**
     * Builds the new setting from the current value with new mode, speed and modify time, then
     * attaches the files: every path in image mode, or only the first path as the video in video
     * mode. In video mode an empty list keeps the old video.
     */
    internal fun saveRemoteBannerSetting(
        modifyTime: Long,
        bannerSpeed: BannerSpeedMode,
        kioskMode: Int,
        lst: List<String>
    ) {
        val settingVo = _settingState.value.copy(
            bannerSetting = settingState.value.bannerSetting.copy(
                bannerMode = if (kioskMode == 1) BannerMode.IMAGE else BannerMode.VIDEO,
                bannerSpeed = bannerSpeed,
                bannerRemoteModifyTime = modifyTime
            )
        )
        // Writes to fields of the copied bannerSetting, so the file list is in place before the
        // copy is published to the flow.
        if (kioskMode == 1) {
            settingVo.bannerSetting.bannerImageRemoteList = lst
        } else {
            if (lst.isNotEmpty()) {
                settingVo.bannerSetting.bannerVideoRemote = BannerVideoVo(lst[0])
            }
        }

        // Unlike updateSettingState, this replaces the state and saves it on the caller's thread,
        // which is the main thread when called from updateScreenPhoto.
        _settingState.update {
            settingVo
        }
        SPTools.saveSetting(getApplication(), settingVo)
    }


    /**
     * The key is raised only while the ad page is showing, so other pages do not recompose.
     */
    public fun refreshADPage() {
        LocalLog.i(TAG, "refreshADPage")
        if (RouteModel.isAdPage()) {
            refreshBannerKey.intValue += 1
            LocalLog.i(TAG, "refreshADPage10")
        }
    }

    /**
     * Result of the last downloadScreenPhoto run: false when any listed file could not be fetched.
     */
    var mResDownloadScreenPhoto = true

    /**
     * Resolved once by setScreenPhotoDir; after that, the non-empty value is kept for the model's
     * lifetime.
     */
    var mScreenPhotoDir = ""
    fun setScreenPhotoDir() {
        if (mScreenPhotoDir.isNotEmpty()) {
            return
        }
        // Prefers the app's external pictures directory and falls back to the external storage
        // root when that directory is null or does not exist.
        val picDir = MyApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        mScreenPhotoDir = if (picDir != null && picDir.exists()) {
            picDir.absolutePath
        } else {
            Environment.getExternalStorageDirectory().absolutePath
        }

        LocalLog.i(TAG, "mScreenPhotoDir=$mScreenPhotoDir")
    }

    /**
     * Downloads into a .tmp file and renames it to the target only when progress reaches 100, so a
     * partial download never takes the final name. Both files are deleted first.
     */
    fun downloadFile(url: String?, file: String) {
        LocalLog.i(TAG, "download $url, $file")
        val tmpFile = "$file.tmp"
        FileTools.deleteFile(tmpFile)
        FileTools.deleteFile(file)
        val result = HttpUtils.downloadFile(url, tmpFile) { progress ->
            LocalLog.i(TAG, "download progress=$progress")
            if (progress == 100) {
                FileTools.renameFile(tmpFile, file)
            }
        }
        // Removes any temp file left by a failed or interrupted download; after a rename there is
        // nothing left to delete.
        FileTools.deleteFile(tmpFile)

        LocalLog.i(TAG, "download " + (if (result) "ok" else "error") + ":" + file)
    }

    // 下载云端图片、视频到本地
    @Synchronized
    private fun downloadScreenPhoto(urls: String?, photoOrVideo: Boolean): List<String> {
        // @Synchronized locks on the model, so two download runs cannot overlap. The result flag
        // is reset here and set to false by any file that is still missing.
        LocalLog.i(TAG, "downloadScreenPhoto:$urls")
        mResDownloadScreenPhoto = true

        val destList = mutableListOf<String>()

        if (!urls.isNullOrEmpty()) {
            // Splits the comma-separated URLs; trailing empty pieces are dropped here, and empty
            // pieces in between are skipped below.
            val list = urls.split(",").dropLastWhile { it.isEmpty() }

            for (url in list) {
                if (url.isNotEmpty()) {
                    // Each file is named by the MD5 of its URL, so a URL that was already
                    // downloaded maps to the same file and is not fetched again.
                    val fileName = MD5Utils.MD5(url)
                    var fileExt = if (photoOrVideo) ".jpg" else ".mp4"
                    val destFile = "${mScreenPhotoDir}/${fileName}${fileExt}"

                    val file = File(destFile)
                    if (!file.exists()) {
                        downloadFile(url, destFile)
                    }
                    // Existence is checked again after the download, because downloadFile reports
                    // its result only to the log.
                    if (file.exists()) {
                        destList.add(destFile)
                    } else {
                        mResDownloadScreenPhoto = false
                    }
                }
            }
        }

        LocalLog.i(
            TAG,
            "downloadScreenPhoto10res=$mResDownloadScreenPhoto,size=${destList.size}"
        )
        return destList
    }

    // ********************************* Payment START *********************************
    private fun initPayDevice() {
        // Restores the first saved payment device on a background coroutine and sends it through
        // the same check as a new selection, so a device that fails to initialise is dropped from
        // preferences.
        LocalLog.d(TAG, "initPayDevice: ")
        viewModelScope.launch(Dispatchers.Default) {
            val payDeviceList = SPTools.getPayDevice(getApplication())
            val payDevice = payDeviceList.firstOrNull()
            updateCurPayDevice(getApplication(), payDevice)
        }
    }

    /**
     * Adds, replaces or removes the current payment device and reports the result through callback
     * with a message.
     */
    fun updatePayDevice(
        context: Context,
        device: PaymentDevice?,
        showLoading: Boolean,
        callback: (Boolean, String) -> Unit
    ) {
        LocalLog.d(TAG, "addPayDevice: $device")
        // An identical device, or null when no device is set, reports success without any new
        // check.
        if (_payDevices.value == device) {
            LocalLog.w(TAG, "updatePayDevice: Device is the same, no need to update")
            callback(true, "No changes made")
            return
        }
        // A null device means removal: there is no probe and no loading indicator, only
        // updateCurPayDevice.
        if (device == null) {
            updateCurPayDevice(context, device) { success, msg ->
                if (success) {
                    callback.invoke(true, "Delete device success")
                } else {
                    callback.invoke(false, msg)
                }
            }
            return
        }
        if (showLoading) {
            showLoading()
        }
        // A new device is probed by innerAddPayment first and then initialised by
        // updateCurPayDevice; every path that showed the loading indicator hides it before calling
        // back.
        innerAddPayment(device) { success, msg ->
            LocalLog.d(TAG, "innerAddPayment: success=$success, msg=$msg")
            if (success) {
                updateCurPayDevice(context, device) { success, msg ->
                    if (showLoading) {
                        hideLoading()
                    }
                    if (success) {
                        callback.invoke(true, "success")
                    } else {
                        callback.invoke(false, msg)
                    }
                }
            } else {
                if (showLoading) {
                    hideLoading()
                }
                callback.invoke(false, msg)
            }
        }
    }

    /**
     * PAX devices are queried at their IP through PayCardCommonUtils; Clover only needs a
     * non-empty IP; CODE_PAY and IDTECH pass at once.
     */
    private fun innerAddPayment(
        device: PaymentDevice,
        callback: (Boolean, String) -> Unit
    ) {
        LocalLog.d(TAG, "innerAddPayment: device=$device")
        val paymentPlatformType = device.paymentPlatformType
        if (paymentPlatformType == PlatformType.PAX.value) {
            PayCardCommonUtils.getPaxDeviceInfo(
                getApplication(),
                device.ipAddress,
                false
            ) { isSuccess, msg, _ ->
                LocalLog.d(
                    TAG,
                    "innerAddPayment: PAX: device=$device, isSuccess=$isSuccess, msg=$msg"
                )
                callback(isSuccess, msg)
            }
        } else if (paymentPlatformType == PlatformType.CLOVER.value) {
            if (TextUtils.isEmpty(device.ipAddress)) {
                callback(false, "Clover device IP address is required")
                return
            }
            callback(true, "success")
        } else if (paymentPlatformType == PlatformType.CODE_PAY.value) {
            callback(true, "success")
        } else if (paymentPlatformType == PlatformType.IDTECH.value) {
            callback(true, "success")
        }
    }

    /**
     * Does nothing without a live long connection. A null device is sent as an empty
     * PaymentDevice, and the empty handler discards any error from the coroutine.
     */
    private fun updatePayDevice2Server(device: PaymentDevice?) {
        LocalLog.d(TAG, "updatePayDevice2Server: device=$device")
        if (!LongNetManager.getInstance().isConnected) {
            return
        }
        val entity = device ?: PaymentDevice("")
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
            UpdatePayDevice2ServerCoroutine(entity).update()
        }

    }

    /**
     * The update runs asynchronously and is applied atomically to the latest value; preferences
     * are then written with the current state.
     */
    private fun updateSettingState(update: (SettingStateVo) -> SettingStateVo) {
        viewModelScope.launch(Dispatchers.Default) {
            _settingState.update(update)
            // Saving inside synchronized(_settingState) keeps concurrent saves from overlapping;
            // each save writes the value current at that moment.
            synchronized(_settingState) {
                SPTools.saveSetting(getApplication(), _settingState.value)
            }
        }
    }

    private fun showLoading() {
        postLoadingEvent(true)
    }

    internal fun hideLoading() {
        postLoadingEvent(false)
    }

    /**
     * A null device deletes the card payment device and reports success. Otherwise the device is
     * initialised through PayCardCommonUtils.init, with a CheckInitPayDeviceCallback that wraps
     * callback.
     */
    private fun checkInitPayDevice(
        context: Context,
        device: PaymentDevice?,
        callback: (Boolean, String) -> Unit
    ) {
        LocalLog.d(TAG, "checkInitPayDevice: device=$device")
        if (device == null) {
            PayCardCommonUtils.deleteCardPaymentDevice()
            callback(true, "Payment device removed")
            return
        }
        val paymentPlatformType = device.paymentPlatformType
        PayCardCommonUtils.init(context, device.ipAddress, paymentPlatformType, CheckInitPayDeviceCallback(paymentPlatformType, callback))
    }

    internal fun updateCurPayDevice(
        context: Context,
        device: PaymentDevice?,
        callback: ((Boolean, String) -> Unit)? = null
    ) {
        LocalLog.d(TAG, "updateCurPayDevice: device=$device")
        // On failure the saved list is cleared and the in-memory device is cleared as well.
        checkInitPayDevice(context, device) { isSuccess, msg ->
            LocalLog.d(
                TAG,
                "updateCurPayDevice: isSuccess=$isSuccess ; msg=$msg"
            )
            if (isSuccess && device != null) {
                // A null device is a removal and is saved as an empty list below.
                SPTools.savePayDevice(getApplication(), listOf(device))
            } else {
                SPTools.savePayDevice(getApplication(), emptyList())
            }
            _payDevices.update {
                if (isSuccess) device else null
            }
            // Runs after every check, successful or not, and sends the requested device rather
            // than the value now held.
            updatePayDevice2Server(device)
            callback?.invoke(isSuccess, msg)
        }
    }
    // ********************************* Payment END *********************************

    companion object {
        private const val TAG = "SettingsModel"
    }

    /**
     * Shares the repository's print device flow in viewModelScope; it starts on first collection
     * and holds an empty list until data arrives.
     */
    fun getAllPrintDevice(): StateFlow<List<DeviceEntity>> = repository.allPrintDevice.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList()
        )

    /**
     * Saves the chosen printer, or null to clear it, before publishing it.
     */
    fun updatePrintDevice(deviceEntity: DeviceEntity?) {
        SPTools.savePrintDevice(getApplication(), deviceEntity)
        _printDeviceState.update { deviceEntity }
    }
}
