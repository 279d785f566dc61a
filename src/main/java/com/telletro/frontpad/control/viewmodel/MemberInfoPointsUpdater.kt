package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.transfer.http.response.ResQueryPoints

import kotlinx.coroutines.flow.update

/**
 * 積分查詢完成後更新會員積分快照。
 */
internal class MemberInfoPointsUpdater(
    private val model: MemberModel,
    private val memberInfo: MemberInfoVo
) : (ResQueryPoints?) -> Unit {
    override fun invoke(points: ResQueryPoints?) {
        if (points != null) {
            // The lambda builds on current, so changes made to the state since the query started
            // are kept; a different or logged-out member is left as is. A null result leaves the
            // state untouched.
            model._memberInfoState.update { current ->
                if (current == null || current.id != memberInfo.id) current else current.copy(
                    totalPoints = points.totalPoints,
                    totalPointsDiscount = points.totalPointsDiscount
                )
            }
        }
    }
}
