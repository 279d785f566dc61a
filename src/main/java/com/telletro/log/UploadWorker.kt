/*
 * Runs under WorkManager and uploads up to 30 stored log entries per run as a JSON array through
 * HttpApi.uploadLog at LogReport.baseUrl. It deletes those rows only when the response reports
 * success. An upload is attempted when memory is idle or when the busy counter is exhausted.
 * doWork only launches the request on a coroutine scope and reports success at once, so
 * WorkManager neither waits for nor retries the upload. Rows that fail stay in the database for a
 * later run. LogReport.init must have run first so that baseUrl and contextRef are set.
 */
package com.telletro.log

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.telletro.log.data.LogEntity
import com.telletro.log.dpq.DBLogUtils
import com.telletro.log.http.HttpApi
import com.telletro.log.http.HttpManager
import com.telletro.log.util.DeviceCheckUtils
import com.telletro.log.util.LogUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 *
 * FileName: UploadWorker
 * Description: 后台上传，使用WorkManager调度
 *
 */
class UploadWorker(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    companion object {
        /**
         * The counter is static, so it is shared by every worker instance in the process and
         * starts again from 0 in a new process.
         */
        private var noIdleTime = 0

        private const val TIME_DIVIDER = 20L

        //每次上传数量
        private const val UPLOAD_NUM = 30

        //不空闲次数超过N，则进行上传
        private const val MAX_IDLE_TIME = 5
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope. The scope is never
     * cancelled when doWork returns.
     */
    private val scope by lazy {
        CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    override fun doWork(): Result {

        toUpload()

        // Success is returned even if the upload later fails, because the request runs
        // asynchronously.
        return Result.success()
    }

    private fun toUpload() {
        // Uploads when memory is idle, or once the busy count reaches MAX_IDLE_TIME; the counter
        // is kept in the companion, so it accumulates across runs, each of which gets a new worker.
        if (DeviceCheckUtils.isSystemMemoryIdle(LogReport.contextRef?.get()) ||
            noIdleTime++ >= MAX_IDLE_TIME) {
            // The post-increment compares the old value. Starting from 0, busy runs see 0 to 4 and
            // skip, and the sixth busy run sees 5 and uploads. When memory is idle,
            // short-circuiting leaves the counter untouched.
            noIdleTime = 0
            // The list is captured here, so the rows that get deleted are exactly the rows that
            // were sent.
            val logList: List<LogEntity> = DBLogUtils.getLogList(UPLOAD_NUM)
            // The counter is already reset, so an empty table still restarts the count.
            if (logList.isEmpty()) return
            val toJson = Gson().toJson(logList)
            val body = toJson.toRequestBody("application/json; charset=UTF-8".toMediaType())
            val api = HttpManager.newRetrofit(LogReport.baseUrl).create(HttpApi::class.java)
            // Logs exceptions that escape the flow's catch, such as failures thrown during
            // collection.
            val exceptionHandler =
                CoroutineExceptionHandler { coroutineContext, throwable ->
                    LogUtils.e("LLLLL", "init exception: $throwable")
                }
            scope.launch(exceptionHandler) {
                api.uploadLog(body)
                    .flowOn(Dispatchers.IO)
                    .catch {
                        LogUtils.d("LLLLL", "toUpload onFailure: ${it.message}")
                    }
                    .collectLatest {
                        // A null emission is ignored, which leaves the rows for the next run.
                        it ?: return@collectLatest
                        if (it.isSuccessful) {
                            LogUtils.d("LLLLL", "toUpload success")
                            DBLogUtils.deleteLogList(logList)
                        } else {
                            LogUtils.d("LLLLL", "toUpload failture: ${it.msg}")
                        }
                    }
            }
        }
    }
}
