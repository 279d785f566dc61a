/*
 * Declares a private string constant visible only within this file.
 */
package com.calvotro.sdk.gosdk.service.handler

private const val EMV_APP_CRYPT_TC = "TC"
