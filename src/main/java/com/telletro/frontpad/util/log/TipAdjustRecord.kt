package com.telletro.frontpad.util.log

import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.transfer.http.response.RequestAdjustTip

/**
 * One tip adjust: start time, request, elapsed time and card result, like BatchOperationRecord.
 */
data class TipAdjustRecord(
    var startTime: Long,
    var requestData: RequestAdjustTip? = null,
    var consumeTime: Long = 0,
    var resultData: CardResultBean? = null
)
