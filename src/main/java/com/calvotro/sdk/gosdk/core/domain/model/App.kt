/*
 * Names the apps a ComplexPermission can point at, each carrying the display name kept in value.
 */
package com.calvotro.sdk.gosdk.core.domain.model

/**
 *
 * @param value display name of the app
 */
enum class App(val value: String) {
    REPORTING("Reporting"),
    SALE("Sale"),
    REGISTER("Register"),
    CASH_LOG("Cash Log"),
    SHIFTS("Shifts"),
    TRANSACTIONS("Transactions"),
    INVENTORY("Inventory"),
    SETUP("Setup"),
    CLOSEOUT("Closeout"),
    APP_MARKET("App Market")
}
