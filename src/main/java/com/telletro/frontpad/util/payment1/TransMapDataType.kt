/*
 * Gson TypeToken subclass that captures Map<String, String>, so the full generic type is kept when
 * Gson parses JSON into a string map.
 */
package com.telletro.frontpad.util.payment1

import com.google.gson.reflect.TypeToken

class TransMapDataType : TypeToken<Map<String, String>>()
