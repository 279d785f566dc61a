/*
 * Two constants with no fields, told apart only by name or ordinal.
 */
package com.evrivex.clientlib.enums

enum class GrantApplyEnum {
    COMMON,
    AYCE_MENU,
}
