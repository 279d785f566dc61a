/*
 * Handles last-name edits by merging the new text with the current last name through DigitalTools.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.UsernameVo
import com.telletro.frontpad.util.DigitalTools

internal class UsernameLastNameChange(
    private val usernameVo: UsernameVo,
    private val onValueChange: (UsernameVo) -> Unit
) : (String) -> Unit {

    override fun invoke(newValue: String) {
        val finalTxt = DigitalTools.mergeNameString(newValue, usernameVo.lastName)
        // onValueChange gets a copy only when the merged name differs from the current one.
        if (finalTxt != usernameVo.lastName) {
            onValueChange(usernameVo.copy(lastName = finalTxt))
        }
    }
}
