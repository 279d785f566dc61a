/*
 * Describes a named material with its option list, kitchen name, sort position and minNum and
 * maxNum bounds.
 */
package com.telletro.frontpad.data.entity.online

data class Material (
    val createTime: String,
    val id: Int,
    val isDelete: Int,
    val kitchenName: String,
    val maxNum: Int,
    val minNum: Int,
    val multipleEnable: Int,
    val name: String,
    val optionList: List<Option>,
    val sort: Int,
    val type: Int,
    val updateTime: String
)
