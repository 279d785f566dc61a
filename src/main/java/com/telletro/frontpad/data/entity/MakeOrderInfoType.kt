/*
 * Gson type token that carries the type OrderInfoBean for reflection-based deserialization of a
 * single order.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.OrderInfoBean
import com.google.gson.reflect.TypeToken

class MakeOrderInfoType : TypeToken<OrderInfoBean>() {
}
