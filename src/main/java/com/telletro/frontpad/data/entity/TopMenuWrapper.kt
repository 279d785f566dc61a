/*
 * As a plain class, wrappers compare by identity. The key cannot be read from outside, and clone
 * passes menuList on unchanged unless another list is given.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.TopMenuEntity

/**
 * 顶部菜单列表的包装，clone 时默认将 key 加一，以区分每次刷新
 */
class TopMenuWrapper(
    private val key: Int = 0,
    val menuList: List<TopMenuEntity> = emptyList()
) {
    fun clone(key: Int = this.key + 1, menuList: List<TopMenuEntity> = this.menuList) =
        TopMenuWrapper(key, menuList)
}
