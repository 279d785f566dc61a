/*
 * Result of type SELECT_DCC that holds a DccRateResponse, which may be null.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.dcc.responses.DccRateResponse

class SelectDccEvent(val dccRate: DccRateResponse?) : TypedResult(EventType.SELECT_DCC)
