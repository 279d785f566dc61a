/*
 * Gson type token that carries the generic type Map<String, Boolean> for deserializing
 * string-keyed flag maps.
 */
package com.telletro.frontpad.data.entity

import com.google.gson.reflect.TypeToken

class TransformTipMapType : TypeToken<Map<String,Boolean>>(){

}
