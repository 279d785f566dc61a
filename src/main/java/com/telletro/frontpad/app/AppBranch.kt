/*
 * Hard-coded flags: isMockDev always returns false, isSkipPay always returns true.
 */
package com.telletro.frontpad.app

object AppBranch {
    fun isMockDev(): Boolean {
        return false
    }

    fun isSkipPay(): Boolean {
        return true
    }
}
