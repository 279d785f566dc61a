package com.telletro.log.log.client

/**
 * Dùng cho các action không có extra data đặc biệt
 */
data class SimpleDetail(
    override val extra: String
) : OperationDetail
