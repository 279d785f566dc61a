package com.telletro.frontpad.util.upgrade

interface ApkUpgradeCallback {
    fun onStart()

    fun onDownloading(progress: Int)

    fun onSuccess(path: String)

    fun onFailed(error: ApkUpgradeError)
}
