/*
 * Appends a value to the list stored under a key, creating that list first when the key is absent.
 */
package com.telletro.frontpad.util.ext

fun <T, R> MutableMap<T, MutableList<R>>.addItem(key: T, value: R) {
    if (containsKey(key)) {
        get(key)!!.add(value)
    } else {
        val list = ArrayList<R>()
        list.add(value)
        put(key, list)
    }
}
