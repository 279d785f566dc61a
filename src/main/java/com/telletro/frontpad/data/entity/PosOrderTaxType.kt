package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.OrderGoodsTaxEntity
import com.google.gson.reflect.TypeToken

/**
 * Subclass exists only so Gson can read the erased List<OrderGoodsTaxEntity> type.
 */
class PosOrderTaxType : TypeToken<List<OrderGoodsTaxEntity>>() {
}
