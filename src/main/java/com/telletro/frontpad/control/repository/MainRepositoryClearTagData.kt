/*
 * Resets the repository's tag data to an empty list.
 */
package com.telletro.frontpad.control.repository

fun MainRepository.clearTagData() {
    _tagData.value = listOf()
}
