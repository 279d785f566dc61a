/*
 * Handles first-name edits by merging the new text with the current first name through
 * DigitalTools.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.UsernameVo
import com.telletro.frontpad.util.DigitalTools

internal class UsernameFirstNameChange(
    private val usernameVo: UsernameVo,
    private val onValueChange: (UsernameVo) -> Unit
) : (String) -> Unit {

    override fun invoke(newValue: String) {
        val finalTxt = DigitalTools.mergeNameString(newValue, usernameVo.firstName)
        // onValueChange gets a copy only when the merged name differs from the current one.
        if (finalTxt != usernameVo.firstName) {
            onValueChange(usernameVo.copy(firstName = finalTxt))
        }
    }

}
