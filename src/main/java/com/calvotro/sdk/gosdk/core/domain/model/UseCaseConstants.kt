/*
 * Groups string key constants in a companion object so callers can reach them as
 * UseCaseConstants.ORDER without any instance, since the interface itself declares no members.
 */
package com.calvotro.sdk.gosdk.core.domain.model

interface UseCaseConstants {
    companion object {
        const val ORDER  = "order"

        const val IP_BLOCK_ENABLED = "ip_block_enabled"
        const val ZIP_CODE_DENY_LIST = "zip_code_deny_list"
        const val SERVER_FEATURE_FLAG = "server_feature_flag"
        const val CURRENT_EMPLOYEE = "current_employee"
        const val PERMISSION = "permission"
        const val PING_RESULT = "ping_result"
        const val EMPLOYEE_MERCHANT = "employee_merchant"
        const val LINE_ITEM = "line_item"
        const val PAYMENT = "payment"
    }
}
