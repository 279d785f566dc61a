/*
 * Names the permissions the SDK checks, each tied to an App, and turns one into a
 * ComplexPermission.
 */
package com.calvotro.sdk.gosdk.core.domain.model

/** Permissions the SDK asks the merchant's permission sets for, each in the app that holds it. */
enum class SimplePermission(val app: App) {
    REFUNDS(App.TRANSACTIONS),
    VOIDS(App.TRANSACTIONS),
    TIP_ADJUST(App.TRANSACTIONS),
    CLOSEOUT(App.CLOSEOUT);

    companion object {
        /**
         * Passes the constant's name, null, its app and false to ComplexPermission, in that order.
         */
        fun toComplexPermission(permission: SimplePermission): ComplexPermission =
            ComplexPermission(permission.name, null, permission.app, false)
    }
}
