/*
 * Maps an account's role data onto requested permissions. getPermissionList walks the roles in
 * order and stores each role's rules back on the role in array form via rulesOld2New. It then
 * parses and filters those rules, and the first role that parses decides the result.
 */
package com.telletro.frontpad.manager.grants.model

import com.evrivex.clientlib.enums.UserPermissionEnum
import com.evrivex.clientlib.util.GsonUtil
import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.data.entity.RoleRule
import org.json.JSONObject

class PermissionModel {

    /**
     * Returns null only when the account or its role list is missing or empty; otherwise a list
     * always comes back.
     */
    fun getPermissionList(user: AccountEntity?, permissions: List<UserPermissionEnum>): MutableList<RoleRule>? {
        val roles = user?.roleList ?: emptyList()
        if (roles.isEmpty()) {
            return null
        }

        for (role in roles) {
            if (role.ruleList.isNullOrEmpty() && role.rule.isNullOrEmpty()) {
                continue
            }
            //需要将服务返回的权限数据转成新的结构
            role.ruleList = rulesOld2New(role.rule, role.ruleList)
            // An empty filtered list still ends the search; only a parse failure moves on to the
            // next role.
            val list = try {
                val array = role.ruleList?.let {
                    GsonUtil.fromJson<Array<RoleRule>>(it, object : TypeToken<Array<RoleRule>>(){}.type)
                }
                if (array != null) {
                    val filted = ArrayList<RoleRule>()
                    for (item in array) {
                        // Compares rule value against permission key without regard to case, and
                        // does not check show.
                        val cr = permissions.firstOrNull { it.key.equals(item.value, true) }
                        if (cr != null) {
                            filted.add(item)
                        }
                    }
                    filted
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            if (list != null) {
                return list
            }
        }

        // Fallback when no role parsed: one rule per requested permission, each with show false.
        return permissions.map {
            val roleRule = RoleRule()
            roleRule.show = false
            roleRule.value = it.key
            roleRule.label = it.lable
            roleRule
        }.toMutableList()
    }

    // 转换老的权限结构
    private fun rulesOld2New(oldRules: String?, newRules: String?): String {
        // Converts only when the array form is empty and the old object is present. For example,
        // {"x":true} becomes a rule with value x, show true and label x, or the name of the
        // UserPermissionEnum whose key is x; a parse error gives an empty string.
        return if (newRules.isNullOrEmpty() && !oldRules.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject.NULL
                val json = JSONObject(oldRules);
                val json2RuleList = mutableListOf<RoleRule>()
                val keys: Iterator<*> = json.keys();
                while (keys.hasNext()) {
                    val key = keys.next() as String
                    val roleRule = RoleRule()
                    val label = UserPermissionEnum.values().firstOrNull { it.key == key }?.name ?: key
                    roleRule.label = label
                    roleRule.value = key

                    roleRule.show = json.getBoolean(key)
                    json2RuleList.add(roleRule)
                }
                GsonUtil.jsonToString(json2RuleList)
            } catch (e: Exception) {
                ""
            }
        } else {
            newRules ?: ""
        }
    }


}
