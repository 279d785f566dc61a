/*
 * Grant strategy with no state of its own, relying entirely on the inherited commonCheckAuthority
 * check.
 */
package com.telletro.frontpad.manager.grants.strategy

import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.manager.grants.GrantResult
import com.telletro.frontpad.manager.grants.model.PermissionModel
import com.telletro.frontpad.manager.grants.strategy.base.BaseGrantStrategy

/**
 * 通用权限校验策略
 */
class CommonGrantStrategy : BaseGrantStrategy() {
    override fun checkAuthority(applyUser: AccountEntity?, grantApplyParam: GrantApplyParam, permissionModel: PermissionModel): GrantResult {
        // Only the granted flag of the returned pair is used; the matched rules are dropped and no
        // reason is given.
        val matchPerRquestPermission = commonCheckAuthority(grantApplyParam, applyUser, permissionModel).first
        return GrantResult(matchPerRquestPermission, null)
    }

    override fun release() {

    }
}
