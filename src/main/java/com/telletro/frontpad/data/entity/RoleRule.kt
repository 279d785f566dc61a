/*
 * Treats a string-keyed map as a serializable role rule, with typed properties over its label,
 * value and show entries and a lookup that converts stored values to the type of a default. The
 * getters return "" or false when a key is missing or maps to null, and the setters write straight
 * into the map.
 */
package com.telletro.frontpad.data.entity

import android.text.TextUtils
import java.io.Serializable

class RoleRule : HashMap<String, Any?>(), Serializable {
    var label: String?
        get() {
            return if (containsKey(KEY_LABEL)) {
                get(KEY_LABEL)?.toString() ?: ""
            } else ""
        }
        set(label) {
            put(KEY_LABEL, label)
        }

    var value: String?
        get() {
            return if (containsKey(KEY_VALUE)) {
                get(KEY_VALUE)?.toString() ?: ""
            } else ""
        }
        set(label) {
            put(KEY_VALUE, label)
        }

    var show: Boolean?
        get() {
            return if (containsKey(KEY_SHOW)) {
                get(KEY_SHOW)?.toString()?.toBoolean() ?: false
            } else false
        }
        set(value) {
            put(KEY_SHOW, value)
        }

    /**
     * Returns the value for [key] converted to the type of [def], or [def] when the value
     * is missing, empty, "NULL"/"undefined", unparsable or of an incompatible type.
     */
    operator fun <V> get(key: String?, def: V): V {
        val value = get(key)
        if (value == null) {
            return def
        } else if (value is String) {
            val str = value
            // Blank, "NULL" and "undefined" strings count as missing, whatever the type of the
            // default.
            if (TextUtils.isEmpty(str) || "NULL".equals(str, ignoreCase = true) || "undefined".equals(
                    str,
                    ignoreCase = true
                )
            ) {
                return def
            }
            // A String or Boolean default skips these branches; the check below then returns a
            // string for a String default, and the default for a Boolean one.
            try {
                if (def is Int) {
                    return Integer.valueOf(value) as V
                } else if (def is Long) {
                    return java.lang.Long.valueOf(value) as V
                } else if (def is Float) {
                    return java.lang.Float.valueOf(value) as V
                } else if (def is Double) {
                    return java.lang.Double.valueOf(value) as V
                }
            } catch (e: NumberFormatException) {
                return def
            }
        } else if (value is Number) {
            if (def is String) {
                return value.toString() as V
            } else if (def is Int) {
                // Conversions truncate or widen: a stored 3.7 with a default of 0 gives 3.
                return (value as Number).toInt() as V
            } else if (def is Long) {
                return (value as Number).toLong() as V
            } else if (def is Float) {
                return (value as Number).toFloat() as V
            } else if (def is Double) {
                return (value as Number).toDouble() as V
            }
        }
        // Any other value is returned only when its class fits the default's; with a null default
        // it is cast unchecked.
        return if (def != null && !def::class.java.isAssignableFrom(
                value::class.java
            )
        ) {
            def
        } else value as V
    }

    companion object {
        /**
         * Three of these keys share "inputValue", so those limits read the same entry.
         */
        const val KEY_FOOD_DISCOUNT_LIMIT = "inputValue"
        const val KEY_MAXIMUM_DISCOUNT_PERCENT_LIMIT = "discountCeiling"
        const val KEY_ORDER_DISCOUNT_PRICE_LIMIT = "inputValue"
        const val KEY_ORDER_DISCOUNT_PERCENT_LIMIT = "inputValue"
        private const val KEY_LABEL = "label"
        private const val KEY_VALUE = "value"
        private const val KEY_SHOW = "show"
    }
}
