/*
 * Periodically uploads stored log entries in batches. init starts one fixed-rate task on a
 * single-thread scheduler every 20 seconds. Each run checks memory, reads up to 30 entries from
 * the database and posts them as a JSON array. On a successful response it deletes exactly those
 * entries. destroy cancels the task so a later init can schedule it again.
 */
package com.telletro.log.util

import com.google.gson.Gson
import com.telletro.log.LogReport
import com.telletro.log.dpq.DBLogUtils
import com.telletro.log.http.HttpApi
import com.telletro.log.http.HttpManager
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

object UploadLogUtils {

    private const val TAG = "UploadLogUtils"
    private const val MAX_IDLE_TIME = 5
    private const val TIME_DIVIDER = 20L // 间隔时间
    private const val UPLOAD_NUM = 30// 一次性上传数量

    private val scope by lazy {
        CoroutineScope(Dispatchers.IO + SupervisorJob())
    }
    private val scheduler by lazy {
        Executors.newScheduledThreadPool(1)
    }
    private var schedulerFuture: ScheduledFuture<*>? = null
    /**
     * Consecutive runs skipped for low memory; after MAX_IDLE_TIME skips an upload proceeds
     * anyway.
     */
    private var noIdleTime = 0

    fun init() {
        // A repeated call does nothing while a task is scheduled, so runs are never doubled.
        if (schedulerFuture != null) {
            return
        }
        schedulerFuture = scheduler.scheduleAtFixedRate({
            toUpload()
        }, TIME_DIVIDER, TIME_DIVIDER, TimeUnit.SECONDS)
    }

    private fun toUpload() {
        // Post-increment: while memory stays busy, runs one to five return early (counter 0 to 5),
        // and the sixth sees 5 < 5 false and uploads.
        if (!DeviceCheckUtils.isSystemMemoryIdle(LogReport.contextRef?.get()) && noIdleTime++ < MAX_IDLE_TIME) {
            return
        }
        noIdleTime = 0
        val list = DBLogUtils.getLogList(UPLOAD_NUM)
        if (list.isEmpty()) {
            return
        }
        val param = Gson().toJson(list)
        val body = param.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())
        // newRetrofit is called on every run; if it throws, the entries stay in the database for
        // the next tick.
        val httpApi = try {
            HttpManager.newRetrofit(LogReport.baseUrl).create(HttpApi::class.java)
        } catch (e: Exception) {
            LogUtils.e("LLLLL", "init exception: ${e.message}")
            return
        }
        httpApi ?: return
        scope.launch(CoroutineExceptionHandler { _, throwable ->
            LogUtils.e("LLLLL", "toUpload init exception: $throwable")
        }) {
            httpApi.uploadLog(body)
                .flowOn(Dispatchers.IO)
                .catch {
                    LogUtils.e("LLLLL", "toUpload onFailure: ${it.message}")
                }
                .collectLatest {
                    it?.let { bean ->
                        if (bean.isSuccessful()) {
                            LogUtils.d("LLLLL", "toUpload success")
                            // Deletes only the batch read above, so entries added meanwhile wait
                            // for a later run.
                            DBLogUtils.deleteLogList(list)
                        } else {
                            LogUtils.d("LLLLL", "toUpload failture: ${bean.msg}")
                        }
                    }
                }
        }
    }

    fun destroy() {
        // Passing true interrupts a run in progress; clearing the field lets init schedule again.
        schedulerFuture?.cancel(true)
        schedulerFuture = null
    }
}
