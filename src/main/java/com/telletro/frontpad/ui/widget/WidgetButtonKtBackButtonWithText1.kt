/*
 * A shared callback object whose invoke does no work and just returns Unit.
 */
package com.telletro.frontpad.ui.widget

internal object WidgetButtonKtBackButtonWithText1 : Function0<Unit?> {
    override fun invoke(): Unit? {
        return Unit
    }
}
