/*
 * Resets the repository's top menu and category data to empty lists.
 */
package com.telletro.frontpad.control.repository

fun MainRepository.clearMenuData() {
    _topMenuData.value = listOf()
    _categoryData.value = listOf()
}
