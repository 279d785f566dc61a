/*
 * Renders a collection as text like "[a,b,]", keeping the trailing comma.
 */
package com.telletro.frontpad.util.ext

fun <T> Collection<T>.log(): String{
    val builder = StringBuilder("[")
    for (t in this) {
        builder.append("$t,")
    }
    return builder.append("]").toString()
}
