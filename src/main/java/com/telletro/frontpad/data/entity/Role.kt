/*
 * Holds one role record, with timing, deletion and level fields, the owning merchant id and its
 * rule text.
 */
package com.telletro.frontpad.data.entity

data class Role(
    val createTime: Long,
    val id: String,
    val isDel: Int,
    val level: Int,
    val merchantId: String,
    val name: String,
    val updateTime: Long,
    val rule: String,
    var ruleList: String?=""
)
