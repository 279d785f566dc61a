/*
 * Each permission pairs a key string with a display text held in lable.
 */
package com.evrivex.clientlib.enums

enum class UserPermissionEnum(val key: String, val lable: String) {
    AyceMenuUnlock("ayceMenuUnlock", "Menu unlocked"),
}
