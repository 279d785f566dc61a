/*
 * Checks permission requests by handing each GrantApplyParam to a strategy chosen by its type and
 * cached per type: AYCE_MENU gets a MenuGrantStrategy and every other type gets a
 * CommonGrantStrategy. checkAuthority passes no account to the strategy, while pinCheckAuthority
 * passes the authorizing account. Both turn any exception into a denied GrantResult that carries
 * the exception message. The strategy cache and the single PermissionModel are shared by all
 * callers of this object. release drops one cached strategy or all of them, so the next lookup
 * builds a fresh one.
 */
package com.telletro.frontpad.manager.grants

import com.evrivex.clientlib.enums.GrantApplyEnum
import com.evrivex.clientlib.enums.UserPermissionEnum
import com.telletro.frontpad.app.AppBranch
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.data.entity.RoleRule
import com.telletro.frontpad.manager.grants.model.PermissionModel
import com.telletro.frontpad.manager.grants.strategy.CommonGrantStrategy
import com.telletro.frontpad.manager.grants.strategy.MenuGrantStrategy
import com.telletro.frontpad.manager.grants.strategy.base.BaseGrantStrategy

/*
 *权限校验工具
 * */
object GrantManager {
    // 策略缓存Map
    private val grantStrategyCacheMap: MutableMap<GrantApplyEnum, BaseGrantStrategy?> by lazy {
        mutableMapOf()
    }

    // 权限模型对象
    private val permissionModel: PermissionModel by lazy {
        PermissionModel()
    }

    /*
     *获取用户所拥有的权限列表
     * */
    fun getPermissionList(
        user: AccountEntity?,
        permissions: List<UserPermissionEnum>
    ): List<RoleRule> {
        // A null list from the model becomes an empty list, so callers never get null.
        return permissionModel.getPermissionList(user, permissions) ?: emptyList()
    }

    /*
     *检测是否拥有具体的权限
     * @param grantApplyParam 申请参数
     * */
    fun hasPermission(grantApplyParam: GrantApplyParam?): Boolean {
        if (grantApplyParam == null) {
            return false
        }
        // Only the flag is kept; the denial message is dropped.
        return checkAuthority(grantApplyParam).isGranted
    }

    /*
     *使用PIN进行菜单权限判断
     * */
    fun hasPinAuthorityMenuPermission(grantApplyParam: GrantApplyParam?): Boolean {
        if (grantApplyParam == null) {
            return false
        }
        //获取到即将结账的菜单id
        val menuId = grantApplyParam.dataT as String?
        if (menuId.isNullOrEmpty()) {
            return false
        }
        val grantStrategy = getGrantStrategy(
            grantApplyParam.type
        )
        // Only a MenuGrantStrategy keeps an authorized menu id list, so a type that maps to
        // CommonGrantStrategy always returns false.
        if (grantStrategy is MenuGrantStrategy) {
            //该PIN已授权的菜单id列表
            return grantStrategy.cacheAuthorizedMenuIdList.contains(menuId)
        }
        return false
    }

    /*
     *检测是否拥有具体的权限
     * */
    fun checkAuthority(grantApplyParam: GrantApplyParam?): GrantResult {
        return try {
            val grantStrategy = getGrantStrategy(
                grantApplyParam?.type ?: return GrantResult(false, "grantApplyParam is null")
            )
            grantStrategy.checkAuthority(null, grantApplyParam, permissionModel)
        } catch (e: Exception) {
            GrantResult(false, e.message)
        }
    }

    /*
     *检测是否拥有具体的权限，指定账号，例如pin验证
     * @param currentAuthorizer 当前授权的用户
     * */
    fun pinCheckAuthority(currentAuthorizer: AccountEntity?, grantApplyParam: GrantApplyParam?): GrantResult {
        return try {
            // In mock dev builds every PIN check is granted, even when the inputs are null.
            if (AppBranch.isMockDev()) {
                GrantResult(true, null)
            } else if (grantApplyParam == null || currentAuthorizer == null) {
                GrantResult(false, "grantApplyParam or currentAuthorizer is null")
            } else {
                val grantStrategy = getGrantStrategy(grantApplyParam.type)
                grantStrategy.checkAuthority(currentAuthorizer, grantApplyParam, permissionModel)
            }
        } catch (e: Exception) {
            GrantResult(false, e.message)
        }
    }

    /*
     *获取验证授权的策略对象
     * */
    private fun getGrantStrategy(type: GrantApplyEnum): BaseGrantStrategy {
        var grantStrategy = grantStrategyCacheMap[type]
        // A type that was released singly maps to null, so it is treated like a missing entry. For
        // example, after release(AYCE_MENU), the next call builds a new MenuGrantStrategy.
        if (grantStrategy == null) {
            grantStrategy = when (type) {
                GrantApplyEnum.AYCE_MENU -> {
                    MenuGrantStrategy()
                }
                else -> {
                    CommonGrantStrategy()
                }
            }
            grantStrategyCacheMap[type] = grantStrategy
        }
        return grantStrategy
    }

    /*
     *释放权限工具类
     * */
    fun release(type: GrantApplyEnum? = null) {
        if (type != null) {
            val grantStrategy = grantStrategyCacheMap[type]
            grantStrategy?.release()
            // The key is kept with a null value, unlike the release-all branch, which empties the
            // map.
            grantStrategyCacheMap[type] = null
        } else {
            // Each strategy is released before the map is cleared.
            grantStrategyCacheMap.forEach { _, strategy -> strategy?.release() }
            grantStrategyCacheMap.clear()
        }
    }

}
