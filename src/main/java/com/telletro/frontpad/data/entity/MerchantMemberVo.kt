package com.telletro.frontpad.data.entity

/**
 * A merchant's member found by mobile number; its fields carry the MemberInfoVo names.
 */
data class MerchantMemberVo(
    val id: String? = null,
    val merchantId: Int? = null,
    val mobile: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val username: String? = null,
    val email: String? = null,
    val birthday: String? = null,
    val totalPoints: String? = null,
)
