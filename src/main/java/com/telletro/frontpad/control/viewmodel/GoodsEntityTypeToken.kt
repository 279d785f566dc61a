/*
 * Gson TypeToken capturing GoodsEntity, passed to Gson for parsing or serialization.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.GoodsEntity
import com.google.gson.reflect.TypeToken

class GoodsEntityTypeToken : TypeToken<GoodsEntity>()
