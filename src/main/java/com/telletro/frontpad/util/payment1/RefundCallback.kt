/*
 * Adapts a four-argument result callback to the five-argument listener that RefundResultRunnable
 * passes to PayPAXUtils.getLocalDetailReportByECRRefNum, and clears the pending errorTransMap
 * entry before forwarding.
 */
package com.telletro.frontpad.util.payment1

import com.telletro.frontpad.data.entity.CardResultBean

class RefundCallback(
    private val errorTransKey: String,
    private val callBack: (
        isSuccess: Boolean,
        errorCode: String?,
        errorMsg: String?,
        cardResult: CardResultBean?
    ) -> Unit
) :
    (Boolean, String?, String?, CardResultBean?, Int) -> Unit {
    override fun invoke(isSuccess: Boolean, errorCode: String?, errorMsg: String?, cardResult: CardResultBean?, state: Int) {
        // The entry is kept only after a failed answer with state 1.
        if (isSuccess || state != 1) {
            // 当前通讯结束
            PayPAXUtils.errorTransMap.remove(errorTransKey)
        }

        callBack.invoke(isSuccess, errorCode, errorMsg, cardResult)
    }
}
