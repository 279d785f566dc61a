/*
 * Opens EnterUserInfoScreen on the navigator, if there is one, whatever mobile value it is given.
 */
package com.telletro.frontpad.ui.page.customer.component

import cafe.adriel.voyager.navigator.Navigator

class PushEnterUserInfoOnMobile(
    private val navigator: Navigator?,
): (String) -> Unit {
    override fun invoke(mobile: String) {
        navigator?.push(EnterUserInfoScreen())
    }
}
