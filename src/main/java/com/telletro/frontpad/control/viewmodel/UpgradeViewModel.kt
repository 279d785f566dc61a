/*
 * Holds the app-upgrade state and drives both the version check and the APK download. checkUpgrade
 * asks the repository for upgrade details and maps the result onto versionState. doUpgrade takes
 * an UpgradeDetailBean, such as the one carried by Update, and its download callbacks move the
 * state through Downloading to Init, Newest or Error. resetUpgrade puts the state back to Init.
 */
package com.telletro.frontpad.control.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.telletro.frontpad.control.repository.IMainRepository
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.transfer.http.response.UpgradeDetailBean
import com.telletro.frontpad.util.upgrade.ApkDownloadInfo
import com.telletro.frontpad.util.upgrade.ApkInstaller
import com.telletro.frontpad.util.upgrade.ApkUpgradeCallback
import com.telletro.frontpad.util.upgrade.ApkUpgradeError
import com.telletro.frontpad.util.upgrade.UpgradeManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class UpgradeViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: IMainRepository = SingletonFactory.getRepository()

    /**
     * This is the single upgrade state, written both by the flow collector and by the download
     * callbacks; it starts at Init.
     */
    private val _versionState = MutableStateFlow<AppVersionState>(AppVersionState.Init)
    val versionState: StateFlow<AppVersionState> = _versionState.asStateFlow()

    fun checkUpgrade() {
        viewModelScope.launch {
            // The fetch runs on the IO dispatcher, and results are collected in viewModelScope. An
            // exception in the flow becomes an Error state rather than escaping the launch.
            repository.getUpgradeDetail()
                .flowOn(Dispatchers.IO)
                .catch {
                    _versionState.emit(AppVersionState.Error(it))
                }
                .collectLatest {
                    // A successful reply with no data, or with data that is not available, both
                    // count as Newest; only available detail produces Update.
                    if (it.isSuccess) {
                        if (it.data == null) {
                            _versionState.emit(AppVersionState.Newest)
                        } else {
                            if (it.data.isAvailable()) {
                                _versionState.emit(AppVersionState.Update(it.data))
                            } else {
                                _versionState.emit(AppVersionState.Newest)
                            }
                        }
                    } else {
                        // A failed reply is turned into an exception, so every failure reaches
                        // observers as Error.
                        _versionState.emit(AppVersionState.Error(it.toException()))
                    }
                }
        }
    }

    fun resetUpgrade() {
        // The value is set directly rather than emitted, which lets a finished or failed check
        // start over from Init.
        _versionState.value = AppVersionState.Init
    }

    fun doUpgrade(context: Context, upgradeDetail: UpgradeDetailBean) {
        // The APK goes under the external files directory and is named after the version, so
        // appVersion 2.1 gives Table-2.1.apk.
        val filesDir = context.getExternalFilesDir(null)
        UpgradeManager.startDownload(
            context,
            ApkDownloadInfo(
                appName = "Table",
                notificationTitle = "下载中...",
                downloadUrl = upgradeDetail.appUrl,
                dirPath = filesDir!!.absolutePath,
                fileName = "Table-${upgradeDetail.appVersion}.apk",
            ), object : ApkUpgradeCallback {
                override fun onStart() {
                    // Each new download resets progress to 0, and onDownloading then passes
                    // reported values through unchanged.
                    _versionState.value = AppVersionState.Downloading(progress = 0)
                }

                override fun onDownloading(progress: Int) {
                    _versionState.value = AppVersionState.Downloading(progress = progress)
                }

                override fun onSuccess(path: String) {
                    // The download state is cleared and the file path is stored before the
                    // installer is launched on that file.
                    _versionState.value = AppVersionState.Init
                    SPTools.saveApkPath(getApplication(), path)
                    ApkInstaller.installApk(context, File(path))
                }

                override fun onFailed(error: ApkUpgradeError) {
                    // This one failure code is reported as Newest, while every other code becomes
                    // Error.
                    if (error.code == 0b010110) {
                        _versionState.value = AppVersionState.Newest
                    } else {
                        _versionState.value = AppVersionState.Error(error)
                    }
                }
            }
        )
    }
}
