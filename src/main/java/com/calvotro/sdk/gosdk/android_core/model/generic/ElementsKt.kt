/*
 * Null-tolerant helpers that edit an Elements list by swapping in a changed copy.
 */
@file:JvmName("ElementsKt")

package com.calvotro.sdk.gosdk.android_core.model.generic

import android.os.Parcelable
import kotlin.collections.listOf

/**
 * A null receiver yields a new instance, so callers should keep the return value.
 */
fun <T : Parcelable> Elements<T>?.addElement(element: T): Elements<T> {
    return if (this == null) Elements(listOf(element))
    else {
        val list: MutableList<T> = mutableListOf<T>().apply {
            this@addElement.elements?.let { addAll(it) }
            add(element)
        }
        this@addElement.elements = list
        this@addElement
    }
}

/**
 * Removes only the first equal item; a null list stays null.
 */
fun <T : Parcelable> Elements<T>?.removeElement(element: T) {
    if (this != null) {
        val list = this.elements?.toMutableList()
        list?.remove(element)
        this.elements = list
    }
}
