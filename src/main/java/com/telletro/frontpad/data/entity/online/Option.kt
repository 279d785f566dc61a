/*
 * Holds one option record as immutable values, with flags as Int and timestamps as String.
 */
package com.telletro.frontpad.data.entity.online

/**
 * Equality and copy() cover all fourteen properties, timestamps included.
 */
data class Option(
    val altName: String,
    val createTime: String,
    val iceLevel: Int,
    val id: Int,
    val isAvailable: Int,
    val isDelete: Int,
    val kitchenName: String,
    val materialId: Int,
    val name: String,
    val price: Int,
    val printerNums: String,
    val sort: Int,
    val sugarLevel: Int,
    val updateTime: String
)
