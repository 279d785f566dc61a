/*
 * Adds a tag prefix to messages, forwards them to a configurable ILogPrinter and installs a crash
 * handler. configure applies the LogBuilder block, which sets prefix and printer, then replaces
 * the default uncaught-exception handler. On a crash the handler logs to logcat, writes a marker
 * and the stack trace to a fresh timestamped file, uploads a CRASH log and kills the process.
 */
package com.telletro.frontpad.util.log

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 轻量级日志工具类
 */
object LocalLog : LogBuilder() {

    /**
     * 配置Log 同时配置所属模块，以用来显示模块唯一性
     */
    @JvmStatic
    fun configure(
        context: Context, config: LogBuilder.() -> Unit,
    ) {
        // Runs with this object as receiver, so prefix and printer are set before any crash or log
        // call uses them.
        this.config()
        // 设置全局异常捕获
        Thread.setDefaultUncaughtExceptionHandler { t: Thread, e: Throwable ->
            val errorMsg = Log.getStackTraceString(e)
            Log.e("$prefix-CRASH", "crash: ", e)
            try {
                val logFile = getCrashFile(context)
                Log.e("$prefix-CRASH", "crash: start  logFile=${logFile.absolutePath}")
                var fos = FileOutputStream(logFile)
                fos.write("1.0.2----2026050816-/----".toByteArray())


                val writer = PrintWriter(fos)
                e.printStackTrace(writer) // 记录完整堆栈
                writer.close()
                Log.e("$prefix-CRASH", "crash: end")
                // Reached only if the file write succeeded; a failed write skips the upload.
                LogReportManger.uploadLog(
                    UploadLogEntity.SimpleLog(
                        logScene = LogScene.CRASH,
                        params = mapOf("info" to errorMsg)
                    )
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // Runs even after a failure, so every crash ends the process; the previous default
                // handler is never called.
                Process.killProcess(Process.myPid())
            }
        }
    }

    private fun getTag(tag: String): String {
        // With prefix "POS" and tag "Pay" the result is "POS-Pay"; an empty prefix leaves the tag
        // as it is.
        return if (!TextUtils.isEmpty(prefix))  "$prefix-$tag" else tag
    }

    /**
     * 创建崩溃日志文件
     */
    private fun getCrashFile(context: Context): File {
        val sdf = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
        val crashDir = File(context.filesDir, "log")
        // 删除crash目录
        if (crashDir.exists()) {
            // Wiping the directory leaves only the newest crash file.
            crashDir.deleteRecursively()
        }
        crashDir.mkdirs()
        return File(crashDir, "crash-${sdf.format(Date())}.log")
    }

    @JvmStatic
    fun d(tag: String, message: String, save: Boolean = false) {
        printer.d(getTag(tag), message)
    }

    @JvmStatic
    fun i(tag: String, message: String, save: Boolean = false) {
        printer.i(getTag(tag), message)
    }

    @JvmStatic
    fun w(tag: String, message: String, error: Throwable? = null) {
        printer.w(getTag(tag), message, error)
    }

    @JvmStatic
    fun e(tag: String, message: String, error: Throwable? = null) {
        printer.e(getTag(tag), message, error)
    }
}
