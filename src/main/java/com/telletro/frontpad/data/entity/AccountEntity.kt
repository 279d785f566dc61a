/*
 * Holds an account record: identity, merchant, contact, PIN code, roles and status flags, with
 * most times stored as Long but leaveTime as Int.
 */
package com.telletro.frontpad.data.entity

data class AccountEntity(
    val accountId: String,
    val createTime: Long,
    val entryTime: Long,
    val headImg: String,
    val id: String,
    val isDel: Int,
    val leaveTime: Int,
    val level: Int,
    val merchantId: String,
    val mobile: String,
    val pinCode: String,
    val roleList: List<Role>,
    val status: Int,
    val updateTime: Long,
    val userName: String
)
