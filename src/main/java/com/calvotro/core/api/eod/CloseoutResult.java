/*
 * No constants are declared, so only null fits this type.
 */
package com.calvotro.core.api.eod;

public enum CloseoutResult {
}
