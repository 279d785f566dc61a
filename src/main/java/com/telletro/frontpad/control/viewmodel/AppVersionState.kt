package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.transfer.http.response.UpgradeDetailBean

/**
 * @Description: App 版本升级状态的密封类
 */
sealed class AppVersionState {
    /**
     * 初始状态，未开始任何【升级】操作的
     */
    object Init : AppVersionState()

    /**
     * 表示是最新版本
     */
    object Newest : AppVersionState()

    /**
     * 表示有升级信息 - 升级详情
     */
   class Update(val upgradeDetail: UpgradeDetailBean) : AppVersionState()

    /**
     * 下载进度
     */
    class Downloading(val progress: Int) : AppVersionState()

    /**
     * 错误信息
     */
    class Error(val throwable: Throwable) : AppVersionState()
}
