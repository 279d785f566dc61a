/*
 * Records one batch operation's start time, request, elapsed time and result; only the start time
 * has no default.
 */
package com.telletro.frontpad.util.log

import com.pax.poslink.BatchRequest
import com.telletro.frontpad.data.entity.CardResultBean

data class BatchOperationRecord(
    var startTime: Long, // 开始时间
    var requestData: BatchRequest? = null, //请求参数
    var consumeTime: Long = 0, // 消耗时间
    var resultData: CardResultBean? = null //返回参数
)
