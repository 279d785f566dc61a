/*
 * Empties MainRepository's dine area list by publishing a fresh empty list.
 */
package com.telletro.frontpad.control.repository

val clearDineAreaData: () -> Unit = {
    MainRepository._dineAreaData.value = emptyList()
}
