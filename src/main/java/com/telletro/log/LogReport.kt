/*
 * Records log entries in two places: every call prints "title; content" through LogUtils, and
 * calls with a non-null tag and non-empty content are also stored as a LogEntity through
 * DBLogUtils. Call init before logging. It keeps the context and IDs as soft references,
 * initialises the database and HTTP helpers, fills the LogMsg default template and sets baseUrl,
 * which UploadWorker later reads. If filling the entity throws, a WARN entry tagged SYSTEM_WARM
 * holding the exception message is stored in its place.
 */
package com.telletro.log

import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import androidx.annotation.IntDef
import com.telletro.log.data.AppTypeEnum
import com.telletro.log.data.LogEntity
import com.telletro.log.data.LogModuleEnum
import com.telletro.log.data.LogMsg
import com.telletro.log.dpq.DBLogUtils
import com.telletro.log.dpq.DBUtils
import com.telletro.log.http.HttpManager
import com.telletro.log.util.DeviceUtils
import com.telletro.log.util.IpUtils
import com.telletro.log.util.LogUtils
import com.telletro.log.util.UploadLogUtils
import java.lang.ref.SoftReference
import java.util.Date

object LogReport {

    private const val TAG_SYSTEM_WARM = "SYSTEM_WARM"

    var baseUrl = ""
    /**
     * Read by UploadWorker for its memory check. Because it is a SoftReference, get() may return
     * null once the reference is cleared, so each reader must null-check it.
     */
    var contextRef: SoftReference<Context?>? = null
    /**
     * The IDs are read back only in the fallback path of innerAddLog; normal entries take them
     * from the LogMsg template.
     */
    private var userIdRef: SoftReference<String?>? = null
    private var merchantIdRef: SoftReference<String?>? = null

    @JvmStatic
    fun init(context: Context, baseUrl: String, merchantId: String?, userId: String?, isHost: Boolean, methodCount: Int = 2) {
        this.contextRef = SoftReference<Context?>(context)
        this.merchantIdRef = SoftReference<String?>(merchantId)
        this.userIdRef = SoftReference<String?>(userId)
        DBUtils.initDb(context)
        HttpManager.init(context)
        LogMsg.initDefaultMsg(merchantId,
            userId, DeviceUtils.getSN(context),  IpUtils.getInnerIpAddress(true), DeviceUtils.getAppVersionName(context),
            isHost, methodCount
        )
        // UploadWorker reads baseUrl each time it builds its Retrofit client.
        this.baseUrl = baseUrl
        UploadLogUtils.init()
    }

    @JvmStatic
    fun v(tag: String?, title: String?, content: String?, moduleEnum: LogModuleEnum = LogModuleEnum.OTHER) {
        innerAddLog(Log.VERBOSE, tag, title, content, moduleEnum)
    }

    @JvmStatic
    fun d(tag: String?, title: String?, content: String?, moduleEnum: LogModuleEnum = LogModuleEnum.OTHER) {
        innerAddLog(Log.DEBUG, tag, title, content, moduleEnum)
    }

    @JvmStatic
    fun i(tag: String?, title: String?, content: String?, moduleEnum: LogModuleEnum = LogModuleEnum.OTHER) {
        innerAddLog(Log.INFO, tag, title, content, moduleEnum)
    }

    @JvmStatic
    fun w(tag: String?, title: String?, content: String?, moduleEnum: LogModuleEnum = LogModuleEnum.OTHER) {
        innerAddLog(Log.WARN, tag, title, content, moduleEnum)
    }

    @JvmStatic
    fun e(tag: String?, title: String?, content: String?, moduleEnum: LogModuleEnum = LogModuleEnum.OTHER) {
        innerAddLog(Log.ERROR, tag, title, content, moduleEnum)
    }

    /**
     * The level is stored as given. A value outside LogLevel falls to the else branch and prints
     * as debug, but it is still saved unchanged.
     */
    private fun innerAddLog(@LogLevel level: Int, tag: String?, title: String?, content: String?, moduleEnum: LogModuleEnum) {

        when(level) {
            Log.VERBOSE -> {
                // A null title or content prints as the text "null", so title null with content
                // "x" gives "null; x".
                LogUtils.v(tag, "$title; $content")
            }
            Log.DEBUG -> {
                LogUtils.d(tag, "$title; $content")
            }
            Log.INFO -> {
                LogUtils.i(tag, "$title; $content")
            }
            Log.WARN -> {
                LogUtils.w(tag, "$title; $content")
            }
            Log.ERROR -> {
                LogUtils.e(tag, "$title; $content")
            }
            else -> {
                LogUtils.d(tag, "$title; $content")
            }
        }

        // Printing has already happened by this point. Only the database write is skipped for a
        // null tag or for null or empty content.
        tag ?: return
        if (content.isNullOrEmpty()) return

        val logEntity = LogEntity()
        try {
            logEntity.apply {
                this.level = level
                this.tag = tag
                LogMsg.getDefaultMsg().also {
                    it.title = title
                    it.content = content
                    // The module is stored as the string form of the enum's type, built by
                    // concatenating it with an empty string.
                    it.module = "" + moduleEnum.type
                    this.msg = it
                }
            }
        } catch (e: Exception) {
            // Any exception while filling the entity lands here. The message is then built by
            // hand, and msn and version stay unset if contextRef has been cleared.
            logEntity.apply {
                this.level = Log.WARN
                this.tag = TAG_SYSTEM_WARM
                LogMsg().also {
                    it.appType = AppTypeEnum.TABLE.type
                    it.title = TAG_SYSTEM_WARM
                    it.content = e.message
                    it.module = "" + moduleEnum.type
                    it.time = System.currentTimeMillis()
                    it.merchantId = merchantIdRef?.get()
                    it.userId = userIdRef?.get()
                    it.ip = IpUtils.getInnerIpAddress(true)
                    if (contextRef?.get() != null) {
                        it.msn = DeviceUtils.getSN(contextRef?.get())
                        it.version = DeviceUtils.getAppVersionName(contextRef?.get())
                    }
                    this.msg = it
                }
            }
        }
        // Both paths reach this write. An exception thrown by addLog itself propagates to the
        // caller of v/d/i/w/e.
        DBLogUtils.addLog(logEntity)
    }

    private fun getCurTimeStr(): String {
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", Date()).toString();
    }

    /**
     * Source retention makes this a lint-only check, with no runtime validation of the level.
     */
    @IntDef(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    annotation class LogLevel{}
}
