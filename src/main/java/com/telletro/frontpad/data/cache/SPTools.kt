/*
 * Persists app settings in one Preferences DataStore, with one typed key per value, and stores
 * objects as Gson JSON strings. Every read and write blocks the calling thread with runBlocking
 * until DataStore finishes, so a get right after a save sees the new value. Getters supply a
 * default when the key is absent: "" for most strings, -1 for times, 1 for the order serial, empty
 * lists, and null or a fresh SettingStateVo for objects. Saving a null object removes its key, so
 * the next read returns that default.
 */
package com.telletro.frontpad.data.cache

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.evrivex.clientlib.entity.DeviceEntity
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.util.GsonUtil
import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.data.entity.MerchantShopBean
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.data.entity.SettingStateVo
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking


private const val TAG = "SPTools"

//Preferences DataStore，通过下面这个扩展属性访问
val Context.pfDataStore by preferencesDataStore(name = "pf_frontkiosk")

object SPTools {
    // These strings are the names the values are stored under in the file; renaming one leaves the
    // existing stored value unreachable.
    private val KEY_APK_PATH = stringPreferencesKey("key_apk_path")
    private val KEY_LOCAL = stringPreferencesKey("key_local")
    private val KEY_SERVER_IP = stringPreferencesKey("key_server_ip")
    private val KEY_SHOP_INFO = stringPreferencesKey("key_shop_info")
    private val KEY_PAY_DEVICE = stringPreferencesKey("KEY_PAY_DEVICE")
    private val KEY_PAY_DEVICE_LIST = stringPreferencesKey("key_pay_device_list")
    private val KEY_BATCH_TIME = longPreferencesKey("key_batch_time")
    private val KEY_ORDER_SERIAL = intPreferencesKey("key_order_serial")
    private val KEY_TODAY_TIME = longPreferencesKey("key_today_time")
    private val KEY_CURRENT_DAY = stringPreferencesKey("key_current_day")
    private val KEY_DAY_NUM = intPreferencesKey("key_day_num")
    private val KEY_SETTING = stringPreferencesKey("key_setting")
    private val KEY_BIND_TABLE = stringPreferencesKey("key_bind_table")
    private val KEY_BIND_USER = stringPreferencesKey("key_bind_user")
    private val KEY_HIDE_MENU = stringPreferencesKey("key_hide_menu")
    private val KEY_PRINT_DEVICE = stringPreferencesKey("key_print_device")
    private val KEY_AYCE_TIME_REMIND = stringPreferencesKey("key_ayce_time_remind")
    private val KEY_AYCE_NOTICE_LAST_ORDER_IDENTITY =
        stringPreferencesKey("key_ayce_notice_last_order_identity")

    // DataStore.edit applies the block as one atomic transaction, and runBlocking waits until it
    // is committed.
    private fun saveData(
        context: Context,
        block: (MutablePreferences) -> Unit,
    ) {
        runBlocking {
            context.pfDataStore.edit { block(it) }
        }
    }

    // first() takes the current snapshot of the data flow; an absent key yields null.
    private fun <T> getData(context: Context, key: Preferences.Key<T>): T? = runBlocking {
        context.pfDataStore.data.first()[key]
    }
    // Null removes the key. Otherwise the object is serialized, and if jsonToString returns null,
    // the !! throws inside the edit and nothing is written.
    private fun saveObjAsJson(context: Context, obj: Any?, key: Preferences.Key<String>) {
        saveData(context) {
            when (obj) {
                null -> {
                    it.remove(key)
                }
                else -> {
                    it[key] = GsonUtil.jsonToString(obj)!!
                }
            }
        }
    }

    @JvmStatic
    fun saveApkPath(context: Context, path: String) {
        saveData(context) {
            it[KEY_APK_PATH] = path
        }
    }

    @JvmStatic
    fun getApkPath(context: Context): String = getData(context, KEY_APK_PATH) ?: ""

    @JvmStatic
    fun saveCurrentDay(context: Context, currentDay: String) {
        saveData(context) {
            it[KEY_CURRENT_DAY] = currentDay
        }
    }

    @JvmStatic
    fun getCurrentDay(context: Context): String = getData(context, KEY_CURRENT_DAY) ?: ""

    @JvmStatic
    fun saveDayNum(context: Context, num: Int) {
        saveData(context) {
            it[KEY_DAY_NUM] = num
        }
    }

    @JvmStatic
    fun getDayNum(context: Context, def: Int): Int = getData(context, KEY_DAY_NUM) ?: def

    // Only the language code is kept, so a locale such as zh-TW is saved as "zh" and read back as
    // Locale("zh").
    @JvmStatic
    fun saveLocal(context: Context, locale: Locale) {
        Log.d("SPTools", "saveLocal: $locale")
        saveData(context) {
            it[KEY_LOCAL] = locale.language
        }
    }

    // Falls back to the device's default language when nothing was saved.
    @JvmStatic
    fun getLocal(context: Context): Locale = (getData(context, KEY_LOCAL) ?: Locale.getDefault().language).let {
        Locale(it)
    }.also {
        Log.d("SPTools", "getLocal: $it")
    }

    @JvmStatic
    fun saveServerIp(context: Context, ip: String) {
        runBlocking {
            context.pfDataStore.edit {
                it[KEY_SERVER_IP] = ip
            }
        }
    }

    @JvmStatic
    fun getServerIp(context: Context): String = getData(context, KEY_SERVER_IP) ?: ""

    @JvmStatic
    fun saveShopInfo(context: Context, info: MerchantInfoBean?) {
        saveObjAsJson(context, info, KEY_SHOP_INFO)
    }

    // TextUtils.isEmpty treats both null and "" as no stored shop.
    @JvmStatic
    fun getShopInfo(context: Context): MerchantInfoBean? {
        val json = getData(context, KEY_SHOP_INFO)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return GsonUtil.fromJson(json, object : TypeToken<MerchantInfoBean>() {}.type)
    }

    // KEY_SHOP_FULL is declared further down, but the object is fully initialized before any call,
    // so the order does not matter.
    fun getShopFull(context: Context): MerchantShopBean? {
        val json = getData(context, KEY_SHOP_FULL)
        if (json.isNullOrEmpty()) {
            return null
        }
        return GsonUtil.fromJson(json, object : TypeToken<MerchantShopBean>() {}.type)
    }

    private val KEY_SHOP_FULL = stringPreferencesKey("key_shop_FULL")
    fun saveShopFull(context: Context, info: MerchantShopBean?) {
        saveObjAsJson(context, info, KEY_SHOP_FULL)
    }

    // The elvis covers both an absent key and a parse that yields null, so callers always get a
    // list.
    @JvmStatic
    fun getPayDevice(context: Context): List<PaymentDevice> = getData(context, KEY_PAY_DEVICE_LIST)?.let {
        GsonUtil.fromJson(
            it, object : TypeToken<List<PaymentDevice>>() {}.type
        )
    } ?: emptyList()

    // If serialization returns null, the key is removed and a later read gives an empty list.
    @JvmStatic
    fun savePayDevice(context: Context, deviceList: List<PaymentDevice>) {
        saveData(context) {
            val json = GsonUtil.jsonToString(deviceList)
            when (json) {
                null -> it.remove(KEY_PAY_DEVICE_LIST)
                else -> it[KEY_PAY_DEVICE_LIST] = json
            }
        }
    }

    // -1 means no batch time has been stored.
    @JvmStatic
    fun getBatchTime(context: Context): Long = getData(context, KEY_BATCH_TIME) ?: -1

    @JvmStatic
    fun saveBatchTime(context: Context, ms: Long) {
        saveData(context) {
            it[KEY_BATCH_TIME] = ms
        }
    }

    // Starts at 1 when no serial has been saved yet.
    @JvmStatic
    fun getOrderSerial(context: Context): Int = getData(context, KEY_ORDER_SERIAL) ?: 1

    @JvmStatic
    fun saveOrderSerial(context: Context, serialNum: Int) {
        saveData(context) {
            it[KEY_ORDER_SERIAL] = serialNum
        }
    }

    @JvmStatic
    fun getTodayTime(context: Context): Long = getData(context, KEY_TODAY_TIME) ?: -1

    @JvmStatic
    fun saveTodayTime(context: Context, ms: Long) {
        saveData(context) {
            it[KEY_TODAY_TIME] = ms
        }
    }

    @JvmStatic
    fun saveSetting(context: Context, settingStateVo: SettingStateVo) {
        saveObjAsJson(context, settingStateVo, KEY_SETTING)
    }

    // A default SettingStateVo is returned only when the key is absent; any stored string goes to
    // the parser.
    @JvmStatic
    fun getSetting(context: Context): SettingStateVo {
        val json = getData(context, KEY_SETTING)
        if (json == null) {
            return SettingStateVo()
        }
        return GsonUtil.fromJson(json, object : TypeToken<SettingStateVo>() {}.type)
    }

    @JvmStatic
    fun saveBindTable(context: Context, table: DinnerTableEntity?) {
        saveObjAsJson(context, table, KEY_BIND_TABLE)
    }

    // Returns null when nothing is bound, whether the key is absent or holds "".
    @JvmStatic
    fun getBindTable(context: Context): DinnerTableEntity? {
        val json = getData(context, KEY_BIND_TABLE)
        if (json == null) {
            return null
        }
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return GsonUtil.fromJson(json, object : TypeToken<DinnerTableEntity>() {}.type)
    }

    @JvmStatic
    fun saveAccountInfo(context: Context, account: AccountEntity?) {
        saveObjAsJson(context, account, KEY_BIND_USER)
    }

    @JvmStatic
    fun getAccountInfo(context: Context): AccountEntity? {
        val json = getData(context, KEY_BIND_USER)
        if (json == null) {
            return null
        }
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return GsonUtil.fromJson(json, object : TypeToken<AccountEntity>() {}.type)
    }

    // An empty list is still serialized rather than removed, because saveObjAsJson removes only on
    // null.
    @JvmStatic
    fun saveHideMenuList(context: Context, menuList: List<String>) {
        saveObjAsJson(context, menuList, KEY_HIDE_MENU)
    }

    @JvmStatic
    fun getHideMenuList(context: Context): List<String> {
        val json = getData(context, KEY_HIDE_MENU)
        if (json == null) {
            return emptyList()
        }
        if (TextUtils.isEmpty(json)) {
            return emptyList()
        }
        return GsonUtil.fromJson(json, object : TypeToken<List<String>>() {}.type)
    }

    @JvmStatic
    fun savePrintDevice(context: Context, deviceEntity: DeviceEntity?) {
        saveObjAsJson(context, deviceEntity, KEY_PRINT_DEVICE)
    }

    @JvmStatic
    fun getPrintDevice(context: Context): DeviceEntity? {
        val json = getData(context, KEY_PRINT_DEVICE)
        if (json == null) {
            return null
        }
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return GsonUtil.fromJson(json, object : TypeToken<DeviceEntity>() {}.type)
    }

    // Builds a string key from any name; returns null when nothing is stored under it.
    @JvmStatic
    fun getCustom(context: Context, key: String) = getData(context, stringPreferencesKey(key))

    // Null or empty values delete the key instead of storing "", so getCustom then returns null.
    @JvmStatic
    fun saveCustom(context: Context, key: String, value: String? = null) {
        val key = stringPreferencesKey(key)
        saveData(context) {
            when {
                value.isNullOrEmpty() -> {
                    it.remove(key)
                }
                else -> {
                    it[key] = value
                }
            }
        }
    }

    @JvmStatic
    fun saveAyceTimeRemind(context: Context, isShow: String) {
        saveData(context) {
            it[KEY_AYCE_TIME_REMIND] = isShow
        }
    }

    // "0" is returned when nothing has been saved.
    @JvmStatic
    fun getAyceTimeRemind(context: Context): String {
        val isShow = getData(context, KEY_AYCE_TIME_REMIND)
        return isShow ?: "0"
    }

    // Blank identities, including whitespace-only ones, delete the key, and the getter then
    // returns "".
    @JvmStatic
    fun saveAyceNoticeLastShownOrderIdentity(context: Context, orderIdentity: String?) {
        saveData(context) {
            when {
                orderIdentity.isNullOrBlank() -> {
                    it.remove(KEY_AYCE_NOTICE_LAST_ORDER_IDENTITY)
                }
                else -> {
                    it[KEY_AYCE_NOTICE_LAST_ORDER_IDENTITY] = orderIdentity
                }
            }
        }
    }

    @JvmStatic
    fun getAyceNoticeLastShownOrderIdentity(context: Context): String {
        return getData(context, KEY_AYCE_NOTICE_LAST_ORDER_IDENTITY) ?: ""
    }
}
