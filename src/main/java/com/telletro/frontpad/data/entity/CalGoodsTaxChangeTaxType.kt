/*
 * Gson type token that carries the generic type List<OrderGoodsTaxEntity> so lists deserialize
 * with the right element type.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.OrderGoodsTaxEntity
import com.google.gson.reflect.TypeToken

class CalGoodsTaxChangeTaxType : TypeToken<List<OrderGoodsTaxEntity>>() {
}
