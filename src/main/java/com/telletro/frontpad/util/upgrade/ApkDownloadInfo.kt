package com.telletro.frontpad.util.upgrade

data class ApkDownloadInfo(
    val appName: String,
    val notificationTitle: String,
    val downloadUrl: String,
    val dirPath: String,
    val fileName: String,
)
