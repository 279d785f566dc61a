/*
 * Declares receipt operations. The two query methods differ only in the PrintParam type argument,
 * and both return Any, so callers must cast.
 */
package com.calvotro.payment.model2

import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.PrintParam
import com.calvotro.sdk.v3.payments.g
import com.calvotro.sdk.v3.payments.t

interface ReceiptService {
    fun resetReceipts(): Boolean

    fun queryReceiptStatus(
        payload: Employee2,
        model: PrintParam<t>,
    ): Any

    fun queryReceiptDetails(
        payload: com.calvotro.payment.model.Employee2,
        request: PrintParam<g>,
    ): Any
}
