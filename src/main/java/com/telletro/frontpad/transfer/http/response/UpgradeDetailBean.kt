package com.telletro.frontpad.transfer.http.response

data class UpgradeDetailBean(
		val appName: String,
		val appSize: Long = 0,
		val appType: Int = 7,
		val appUrl: String = "",
		val appVersion: String = "0.0.0",
		val id: Int = 0,
		val platform: Int = 1,
		val updateDesc: String = "新版本  更新了首页  菜单",
		val updateType: Int = 1,
		val uploadTime: Long = System.currentTimeMillis(),
		val wgtUrl: String = "",
) {
	// The version with its dots removed must parse to a number above 3; an unparsable version counts as 3.
	fun isAvailable(): Boolean {
		// For example, "1.0.2" becomes 102 and is available. "0.0.3" becomes 3, and the default
		// "0.0.0" becomes 0, so neither is available.
		val currentVersion = try {
			Integer.parseInt(appVersion.replace(".", ""))
		} catch (e: Exception) {
			3
		}
		return currentVersion > 3
	}
}
