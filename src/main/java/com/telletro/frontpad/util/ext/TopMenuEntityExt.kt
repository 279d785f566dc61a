/*
 * Adds an isAvailable check to TopMenuEntity that always returns true.
 */
package com.telletro.frontpad.util.ext

import com.evrivex.clientlib.entity.TopMenuEntity

private const val TAG = "TopMenuEntityExt"
fun TopMenuEntity.isAvailable(): Boolean {
    return true
}
