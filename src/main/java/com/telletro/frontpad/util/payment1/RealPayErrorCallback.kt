/*
 * Wraps a caller's callback for report lookups, clearing the pending error-transaction entry
 * before passing on four of the five arguments.
 */
package com.telletro.frontpad.util.payment1

import com.telletro.frontpad.data.entity.CardResultBean

internal class RealPayErrorCallback(
    private val errorTransKey: String?,
    private val callBack: (isSuccess: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) -> Unit
) : (Boolean, String?, String?, CardResultBean?, Int) -> Unit {

    override fun invoke(
        isSuccess: Boolean,
        code: String?,
        msg: String?,
        data: CardResultBean?,
        receiveDataStatus: Int
    ) {
        // The key stays only when isSuccess is false and receiveDataStatus is 1.
        if (isSuccess || receiveDataStatus != 1) {
            PayPAXUtils.errorTransMap.remove(errorTransKey)
        }
        callBack(isSuccess, code, msg, data)
    }
}
