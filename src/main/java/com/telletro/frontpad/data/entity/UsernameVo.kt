/*
 * Holds a first and last name, each defaulting to an empty string and never null.
 */
package com.telletro.frontpad.data.entity

data class UsernameVo(val firstName: String = "", val lastName: String = "")
