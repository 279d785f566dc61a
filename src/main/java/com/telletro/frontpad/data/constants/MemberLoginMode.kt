package com.telletro.frontpad.data.constants

import com.telletro.frontpad.R

/**
 * Member login timing: before ordering (code 1) or after ordering (code 0), with label resources.
 */
enum class MemberLoginMode(val type:Int, val text: Int){
    BeforeOrdering(1, R.string.label_member_login_before_order),
    LogInAfterOrdering(0, R.string.label_member_login_log_in_after_order)
}
