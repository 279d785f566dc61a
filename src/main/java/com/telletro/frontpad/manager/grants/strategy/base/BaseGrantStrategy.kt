/*
 * Subclasses decide a permission request in checkAuthority and implement release. They may reuse
 * commonCheckAuthority, which turns the user's rules from the PermissionModel into a granted flag
 * plus the matched rules.
 */
package com.telletro.frontpad.manager.grants.strategy.base

import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.data.entity.RoleRule
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.manager.grants.GrantResult
import com.telletro.frontpad.manager.grants.model.PermissionModel

abstract class BaseGrantStrategy {
    abstract fun checkAuthority(applyUser: AccountEntity?, grantApplyParam: GrantApplyParam, permissionModel: PermissionModel): GrantResult

    abstract fun release()

    /**
     * Matches the user's rules that are shown against the requested permissions (ignoring case):
     * granted when every one matches with requireEvery, else when any does; second holds the
     * matched rules.
     */
    protected fun commonCheckAuthority(
        grantApplyParam: GrantApplyParam,
        applyUser: AccountEntity?,
        permissionModel: PermissionModel,
    ): Pair<Boolean, MutableList<RoleRule>?> {
        // If getPermissionList returns null, the result is (false, null). With no requested keys,
        // requireEvery grants, because all over nothing is true, while the other mode denies.
        // Example: keys "A" and "B" with one shown rule valued "a" give false under requireEvery
        // and true otherwise.
        val matched = permissionModel.getPermissionList(applyUser, grantApplyParam.requestPermissions)
            ?.filter { it.show == true }?.toMutableList() ?: return Pair(false, null)
        val isMatched: (String) -> Boolean = { key -> matched.any { it.value.equals(key, true) } }
        val keys = grantApplyParam.requestPermissions.map { it.key }
        val granted = if (grantApplyParam.requireEvery) keys.all(isMatched) else keys.any(isMatched)
        return Pair(granted, matched)
    }
}
