/*
 * Checks CommonGrantStrategy.checkAuthority for the AyceMenuUnlock permission. The user holds one
 * role, with either a JSON rule object or a JSON ruleList array. The grant depends on the entry
 * for that permission in whichever is used; a null user is never granted.
 */
package com.telletro.frontpad.manager.grants

import com.evrivex.clientlib.enums.GrantApplyEnum
import com.evrivex.clientlib.enums.UserPermissionEnum
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.data.entity.Role
import com.telletro.frontpad.manager.grants.model.PermissionModel
import com.telletro.frontpad.manager.grants.strategy.CommonGrantStrategy
import org.junit.Assert.assertEquals
import org.junit.Test

class GrantStrategyTest {
    /**
     * Only rule and ruleList vary; every other account and role field is fixed.
     */
    private fun user(rule: String, ruleList: String?) =
        AccountEntity("a1", 0, 0, "", "u1", 0, 0, 1, "m1", "", "1234", listOf(Role(0, "r1", 0, 1, "m1", "staff", 0, rule, ruleList)), 1, 0, "Ann")

    private fun granted(user: AccountEntity?) = CommonGrantStrategy().checkAuthority(
        user, GrantApplyParam(GrantApplyEnum.COMMON, UserPermissionEnum.AyceMenuUnlock), PermissionModel()
    ).isGranted

    @Test
    fun onlyAShownRuleForTheRequestedPermissionGrants() {
        // A ruleList entry grants when show is true; its value matches the permission even when
        // written all in capitals.
        assertEquals(true, granted(user("", """[{"label":"Menu unlocked","value":"AYCEMENUUNLOCK","show":true}]""")))
        assertEquals(false, granted(user("", """[{"label":"Menu unlocked","value":"ayceMenuUnlock","show":false}]""")))
        // With a null ruleList, the boolean stored under the key in the rule object decides.
        assertEquals(true, granted(user("""{"ayceMenuUnlock":true}""", null)))
        assertEquals(false, granted(user("""{"ayceMenuUnlock":false}""", null)))
        assertEquals(false, granted(null))
    }
}
