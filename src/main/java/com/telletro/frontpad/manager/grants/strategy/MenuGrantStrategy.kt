/*
 * Puts two per-account memory caches in front of the inherited commonCheckAuthority check. Calls
 * without an apply user are answered from cached rules or menu ids first, and otherwise checked
 * against the account stored by SPTools. Granted checks fill the rule cache for the stored account
 * or the menu-id cache for an explicit user. Both caches belong to cacheAccountId and are cleared
 * when the stored account id changes.
 */
package com.telletro.frontpad.manager.grants.strategy

import com.evrivex.clientlib.enums.UserPermissionEnum
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.data.entity.RoleRule
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.manager.grants.GrantResult
import com.telletro.frontpad.manager.grants.model.PermissionModel
import com.telletro.frontpad.manager.grants.strategy.base.BaseGrantStrategy
import java.util.Locale

/**
 * 菜单权限校验策略
 */
class MenuGrantStrategy : BaseGrantStrategy() {

    /**
     * Rules granted to the stored account; new additions skip values already cached, ignoring
     * case.
     */
    val cacheAuthorized by lazy {
        mutableListOf<RoleRule>()
    }
    val cacheAuthorizedMenuIdList by lazy {
        mutableSetOf<String>()
    }
    /**
     * Account whose grants both caches hold; while null or empty, neither cache ever matches.
     */
    var cacheAccountId: String? = null

    override fun release() {
        cacheAccountId = null
        cacheAuthorized.clear()
        cacheAuthorizedMenuIdList.clear()
    }

    override fun checkAuthority(applyUser: AccountEntity?, grantApplyParam: GrantApplyParam, permissionModel: PermissionModel): GrantResult {
        // Menu id comes from dataT; any non-String gives null, which bypasses the menu-id cache.
        val currMenuId = grantApplyParam.dataT as? String
        //当前的applyUser为空，走本地权限匹配
        val currentUser = applyUser ?: run {
            //缓存数据
            if (cacheAuthorized.isNotEmpty() && cacheCheckAuthority(grantApplyParam)) {
                return GrantResult(true, null)
            } else {
                if (checkCacheAuthorizedMenuId(currMenuId)) {
                    return GrantResult(true, null)
                } else {
                    // Reached only when neither cache matches; run is inline, so the returns above
                    // exit checkAuthority directly.
                    return@run SPTools.getAccountInfo(MyApplication.context)
                }
            }
        }

        if (currentUser == null) {
            return GrantResult(false, "ApplyUser is empty")
        } else {
            val commonCheckAuthorityResult = commonCheckAuthority(grantApplyParam, currentUser, permissionModel)
            //添加权限缓存
            if (commonCheckAuthorityResult.first && !commonCheckAuthorityResult.second.isNullOrEmpty()) {
                // Rules are cached only for checks against the stored account. With an explicit
                // user only the menu id is cached, filed under the stored account's id.
                if (applyUser == null) {
                    addCachedAuthority(commonCheckAuthorityResult.second)
                } else {
                    addCacheAuthorizedMenuId(currMenuId)
                }
            }
            return GrantResult(commonCheckAuthorityResult.first, null)
        }
    }

    private fun addCachedAuthority(matchedRules: MutableList<RoleRule>?) {
        if (matchedRules.isNullOrEmpty()) return
        // Without a stored account nothing is cached, since every entry must belong to
        // cacheAccountId.
        val currentUser = SPTools.getAccountInfo(MyApplication.context) ?: return

        //local userId与存储的是否一致，不一致说明用户发生了变更，需要清楚缓存
        if (cacheAccountId.isNullOrEmpty() || cacheAccountId != currentUser.accountId) {
            release()
            cacheAccountId = currentUser.accountId
        }

        //过滤掉cache中的权限
        matchedRules.filter { matchedRuleItem ->
            val cv = matchedRuleItem.value?.lowercase(Locale.ROOT)
            // Example: a cached value " AB " normalises to ab, so incoming Ab is skipped while x
            // is added. Cached values are trimmed but incoming ones are not, and rules with an
            // empty or null value are always added.
            cv.isNullOrEmpty() || cacheAuthorized.map { it.value?.trim()?.lowercase(Locale.ROOT) }.toSet().contains(cv).not()
        }.let {
            cacheAuthorized.addAll(it)
        }
    }

    private fun cacheCheckAuthority(grantApplyParam: GrantApplyParam): Boolean {
        val currentUser = SPTools.getAccountInfo(MyApplication.context) ?: return false
        if (cacheAccountId.isNullOrEmpty() || cacheAccountId != currentUser.accountId) {
            return false
        }
        // True if any single requested key is among the cached values, compared in lower case;
        // show is not checked.
        val requestPerSet = grantApplyParam.requestPermissions.map { it.key.lowercase(Locale.ROOT) }.toSet()
        return cacheAuthorized.firstOrNull { requestPerSet.contains(it.value?.lowercase(Locale.ROOT)) } != null
    }

    private fun addCacheAuthorizedMenuId(menuId: String?) {
        if (menuId.isNullOrEmpty()) return
        val currentUser = SPTools.getAccountInfo(MyApplication.context) ?: return
        if (cacheAccountId.isNullOrEmpty() || cacheAccountId != currentUser.accountId) {
            release()
            cacheAccountId = currentUser.accountId
        }

        cacheAuthorizedMenuIdList.add(menuId)
    }

    /**
     * Like the rule cache, this lookup only matches menu ids cached for the current account.
     */
    private fun checkCacheAuthorizedMenuId(menuId: String?): Boolean {
        if (menuId.isNullOrEmpty()) return false
        val currentUser = SPTools.getAccountInfo(MyApplication.context) ?: return false
        if (cacheAccountId.isNullOrEmpty() || cacheAccountId != currentUser.accountId) {
            return false
        }
        // Exact, case-sensitive match, unlike the lowercased rule cache.
        return (cacheAuthorizedMenuIdList.find {
            it == menuId
        } != null)

    }
}
