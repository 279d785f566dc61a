package com.telletro.frontpad.util.upgrade

class ApkUpgradeError(val code: Int, message: String) : Exception(message) {
    companion object {
        const val DOWNLOAD_FAILED = 1
    }
}
