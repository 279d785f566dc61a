/*
 * Shared contract giving every operation detail record an optional extra text field.
 */
package com.telletro.log.log.client

/**
 * 操作记录接口
 * 
 * 所有操作相关详情类的基类
 */
interface OperationDetail {
    val extra: String?
}
