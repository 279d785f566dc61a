/*
 * Passes text-field edits into the IP state, but drops any edit when the most recent input came
 * from the IDTech reader.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager

class IpInputBlocker(
    private val ipDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (!IDTechDeviceManager.isLastInputFromIdTech()) {
            ipDelegate.value = value
        }
    }
}
