package com.telletro.log.log.client

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * 操作日志记录类
 * 
 * 用于记录系统中的各种操作，包括操作类型、详情、时间戳和当前员工信息
 */
class OperationLogEntry {
    /** 时间戳，格式为 yyyy-MM-dd HH:mm:ss */
    val timestamp: String = currentTimestamp()
    /** 操作类型枚举 */
    var operationType: OperationType? = null
    /** 操作详情 */
    var detail: String? = null
    /** 员工ID */
    var waiterId: String? = null
    /** 员工姓名 */
    var waiterName: String? = null


    /**
     * 获取当前时间戳
     * 
     * @return 格式为 yyyy-MM-dd HH:mm:ss 的时间字符串
     */
    private fun currentTimestamp(): String {
        // Uses the system default time zone, set once when the entry is built, with second
        // precision only.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    }
}
