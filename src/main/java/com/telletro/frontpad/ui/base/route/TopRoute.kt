/*
 * Top-level app states held in RouteModel.topRouteState, where Connect is the default.
 */
package com.telletro.frontpad.ui.base.route

enum class TopRoute {
    Connect,
    Order,
    Setting
}
