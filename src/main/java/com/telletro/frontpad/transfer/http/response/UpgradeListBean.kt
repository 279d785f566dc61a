/*
 * Groups a list of UpgradeDetailBean entries under one appType value.
 */
package com.telletro.frontpad.transfer.http.response

data class UpgradeListBean(
        val appType: Int,
        val detailList: List<UpgradeDetailBean>
)
