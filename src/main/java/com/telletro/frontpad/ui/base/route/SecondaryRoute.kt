/*
 * Second-level destinations held in RouteModel.secondaryRoute, where Ad is the default.
 */
package com.telletro.frontpad.ui.base.route

enum class SecondaryRoute {
    Ad,
    Nav,
    Home
}
