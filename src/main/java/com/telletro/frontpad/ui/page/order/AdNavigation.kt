/*
 * A parameterless callback that, when invoked, moves the secondary route to the ad screen.
 */
package com.telletro.frontpad.ui.page.order

import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute

internal object AdNavigation : () -> Unit {
    override fun invoke() {
        RouteModel.navigate(SecondaryRoute.Ad)
    }
}
