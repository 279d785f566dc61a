/*
 * Holds one member's record and derives display strings from it. Names prefer username over first
 * and last name, and the mobile is cut to its last six characters. orderCustomerInfo packs the id,
 * mobile, full name and card number for an order.
 */
package com.telletro.frontpad.data.entity

import android.text.TextUtils

/**
 * 会员信息VO
 */
data class MemberInfoVo(
    val id: String,
    val birthday: String?,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val firstAct: String?,
    val headImg: String?,
    val lastAct: String?,
    val lastDingStyle: Int?,
    val lastTakeAddressId: Int?,
    val memberCardNum: String?,
    val merchantId: Int,
    val mobile: String,
    val sex: Int,
    val smsOpen: Int,
    val sysId: String?,
    val totalPoints: String,
    val totalPointsDiscount: Int,
    val type: Int?,
    val userTagVOList: List<UserTagVO>?,
    val username: String,
    val visitNum: Int,
) {
    val memberName: String
        get() = if (TextUtils.isEmpty(username)) {
            // Used only when username is empty: first "Ann" and last "Lee" give "Ann Lee".
            firstName + " " + lastName
        } else {
            username
        }

    val shortMemberName: String
        get() = if (TextUtils.isEmpty(username)) {
            firstName
        } else {
            username
        }

    val shortNameAndMobile: String
        get() {
            // "13812345678" becomes "345678", so the result reads "Ann (*345678)". Numbers shorter
            // than six characters are kept whole.
            val mobile = if (mobile.length < 6) mobile else mobile.substring(mobile.length - 6)
            return shortMemberName + " (*" + mobile + ")"
        }

    val shortNameOrShortMobile: String
        get() {
            var result = shortMemberName
            if (result.isEmpty()) {
                // Reached only when both username and firstName are empty, so the member is shown
                // by the mobile's last six characters.
                result = if (mobile.length < 6) mobile else mobile.substring(mobile.length - 6)
            }
            return result
        }

    val orderCustomerInfo: OrderCustomerInfo
        get() = OrderCustomerInfo(id, mobile, memberName, memberCardNum)

}
