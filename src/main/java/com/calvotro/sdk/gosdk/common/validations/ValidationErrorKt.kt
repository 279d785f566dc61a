/*
 * Helpers that check lists of ValidationError objects.
 */
@file:JvmName("ValidationErrorKt")

package com.calvotro.sdk.gosdk.common.validations

fun List<ValidationError>.isValid(): Boolean = all { it.isValid() }

/**
 * Throws first error found
 */
fun List<ValidationError>.validate() = forEach { it.validate() }
/**
 * Keeps list order, so getErrors().first() is the error validate would throw.
 */
fun List<ValidationError>.getErrors(): List<ValidationError> = filterNot { it.isValid() }
fun ValidationError.toErrors(): List<ValidationError> = listOf(this)
