/*
 * Gson TypeToken capturing OrderInfoBean, passed to Gson for parsing or serialization.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.OrderInfoBean
import com.google.gson.reflect.TypeToken

class OrderInfoBeanTypeToken : TypeToken<OrderInfoBean>()
