/*
 * Gson TypeToken for a nullable list of nullable SpecTagInfo, keeping the generic element type at
 * runtime.
 */
package com.telletro.frontpad.control.viewmodel

import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.data.entity.SpecTagInfo

class SpecTagInfoListTypeToken : TypeToken<List<SpecTagInfo?>?>()
