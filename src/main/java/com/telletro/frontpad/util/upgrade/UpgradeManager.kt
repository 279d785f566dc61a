package com.telletro.frontpad.util.upgrade

import android.content.Context
import com.telletro.frontpad.util.HttpUtils
import java.io.File
import kotlin.concurrent.thread

object UpgradeManager {
    /**
     * Downloads the apk on a background thread into dirPath/fileName, reporting to callback.
     */
    @JvmStatic
    fun startDownload(context: Context, info: ApkDownloadInfo, callback: ApkUpgradeCallback) {
        thread(name = "apk-download") {
            callback.onStart()
            val path = File(info.dirPath, info.fileName).absolutePath
            if (HttpUtils.downloadFile(info.downloadUrl, path) { callback.onDownloading(it) }) {
                callback.onSuccess(path)
            } else {
                callback.onFailed(ApkUpgradeError(ApkUpgradeError.DOWNLOAD_FAILED, "download ${info.downloadUrl} failed"))
            }
        }
    }
}
