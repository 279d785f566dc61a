/*
 * Reads and advances payment data through a content-provider call, and converts between Kotlin
 * collections and org.json values. The two lookup functions use the payment core URI when
 * PaymentCoreStatus reports it active, otherwise the secure-pay URI. They send a Bundle naming the
 * data item and read one string from the result Bundle. toMap, toList and toJavaValue recurse to
 * unwrap JSON into maps and lists, toJsonValue goes the other way, and deepCopy rebuilds a JSON
 * tree node by node. All functions live on the companion and use none of the instance fields.
 */
package com.calvotro.common.securepay

import android.content.Context
import android.os.Bundle
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SecurePayHelper {
    var sequence: Int = 0
        private set
    var retries: Int = 0
        private set
    companion object {
        @JvmStatic
        fun incrementTransactionSequenceCounter(context: Context): String? {
            val dataContext = Bundle()
            dataContext.putString("securePayDataName", "TransactionSequenceCounter")
            dataContext.putBoolean("extra_post_tsc_to_server", false)

            var countResult = com.calvotro.common.content.BundleClient(
                context.contentResolver,
                if (PaymentCoreStatus.isPaymentCoreActive(context)) SecurePayUris.PAYMENT_CORE_DATA_URI else SecurePayUris.SECURE_PAY_DATA_URI
            ).call("incrementAndGetTSC", null, dataContext, null)
            // Returns null if the call yields no Bundle or the Bundle lacks this key.
            return countResult?.getString("resultIncrementedTSC")
        }

        @JvmStatic
        fun getReconciliationId(context: Context): String? {
            val dataContext = Bundle()
            dataContext.putString("securePayDataName", "current_reconciliation_Id")

            var cardConnectResult = com.calvotro.common.content.BundleClient(
                context.contentResolver,
                if (PaymentCoreStatus.isPaymentCoreActive(context)) SecurePayUris.PAYMENT_CORE_DATA_URI else SecurePayUris.SECURE_PAY_DATA_URI
            ).call("getSecurePayData", null, dataContext, null)
            return cardConnectResult?.getString("resultGetData")
        }


        /** Converts maps to JSONObjects, iterables to JSONArrays and enums to their names; other values pass through. */
        @JvmStatic
        fun toJsonValue(o: Any?): Any? {
            if (o is Map<*, *>) {
                val jsonObject = JSONObject()
                for (nextKey in o.keys) {
                    try {
                        // Keys become strings through toString, and a null key throws through !!,
                        // which is not caught. putOpt skips null values, and a JSONException, for
                        // example from NaN, is swallowed, so that entry is dropped.
                        jsonObject.putOpt(nextKey!!.toString(), toJsonValue(o.get(nextKey)))
                    } catch (ex: JSONException) {
                    }
                }
                return jsonObject
            } else if (o is Iterable<*>) {
                val array = JSONArray()
                for (value in o) {
                    // Elements are put as they are, not passed through toJsonValue, so maps or
                    // enums inside an iterable are not converted here.
                    array.put(value)
                }
                return array
            } else if (o is Enum<*>) {
                return o.name
            }

            return o
        }

        @JvmStatic
        fun toMap(`object`: JSONObject): Map<String, Any?> {
            val map: MutableMap<String, Any?> = HashMap()
            val keysItr: Iterator<String> = `object`.keys()
            while (keysItr.hasNext()) {
                val key = keysItr.next()
                val value = `object`.opt(key)
                map.put(key, toJavaValue(value))
            }
            return map
        }

        private fun toList(array: JSONArray): List<Any?> {
            val list: MutableList<Any?> = ArrayList()
            for (i in 0 until array.length()) {
                val value = array.opt(i)
                list.add(toJavaValue(value))
            }
            return list
        }

        private fun toJavaValue(maybeJsonValue: Any?): Any? {
            if (maybeJsonValue === JSONObject.NULL || maybeJsonValue == null) {
                return null
            } else if (maybeJsonValue is JSONObject) {
                return toMap(maybeJsonValue)
            } else return if (maybeJsonValue is JSONArray) {
                toList(maybeJsonValue)
            } else {
                maybeJsonValue
            }
        }

        /** Deep copies a JSONObject; throws on values of unsupported types. */
        @JvmStatic
        fun deepCopy(jsonObject: JSONObject?): JSONObject? {
            return deepCopyValue(jsonObject) as JSONObject?
        }

        /**
         * The checks compare exact classes, so subclasses of JSONObject or JSONArray and other
         * number types such as BigDecimal reach the final throw.
         */
        private fun deepCopyValue(jsonValue: Any?): Any? {
            if (null == jsonValue) return null
            // The shared NULL sentinel is returned as it is, not copied.
            if (JSONObject.NULL === jsonValue) return JSONObject.NULL

            val clazz: Class<*> = jsonValue.javaClass

            if (clazz == JSONObject::class.java) {
                val jsonObject = jsonValue as JSONObject
                val copy = JSONObject()
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key: String = keys.next()
                    try {
                        // A failure on any child, including an unsupported type deep in the tree,
                        // propagates as a RuntimeException and aborts the whole copy.
                        copy.put(key, deepCopyValue(jsonObject.get(key)))
                    } catch (e: Exception) {
                        throw RuntimeException(e)
                    }
                }
                return copy
            } else if (clazz == JSONArray::class.java) {
                val array = jsonValue as JSONArray
                val copy = JSONArray()
                val len = array.length()
                for (i in 0 until len) {
                    try {
                        copy.put(deepCopyValue(array.get(i)))
                    } catch (e: Exception) {
                        throw RuntimeException(e)
                    }
                }
                return copy
            } else if (clazz == String::class.java || clazz == Long::class.javaObjectType || clazz == Boolean::class.javaObjectType ||
                clazz == Int::class.javaObjectType || clazz == Double::class.javaObjectType || clazz == Float::class.javaObjectType) {
                // These immutable leaf values are shared between the original and the copy.
                return jsonValue
            } else {
                throw RuntimeException("Unsupported object type: " + clazz.getSimpleName())
            }
        }
    }
}
