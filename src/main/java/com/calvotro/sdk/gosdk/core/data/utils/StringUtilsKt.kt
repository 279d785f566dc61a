/*
 * Gives hex-encoded MD5 and SHA-256 digests of strings through one shared helper.
 */
@file:JvmName("StringUtilsKt")

package com.calvotro.sdk.gosdk.core.data.utils

import java.security.MessageDigest

private const val MD5_ALGORITHM = "MD5"

fun String.md5(): String = hashString(this, MD5_ALGORITHM)

private const val SHA256_ALGORITHM = "SHA-256"

fun String.sha256(): String = hashString(this, SHA256_ALGORITHM)

/**
 * Hashes the string's UTF-8 bytes and writes each byte as two lowercase hex digits. MD5 therefore
 * yields 32 characters and SHA-256 yields 64.
 */
private fun hashString(input: String, algorithm: String): String {
    return MessageDigest
        .getInstance(algorithm)
        .digest(input.toByteArray())
        .fold("", { str, it -> str + "%02x".format(it) })
}
