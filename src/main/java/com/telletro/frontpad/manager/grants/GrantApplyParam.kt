/*
 * Holds one permission check request: the type, which picks the checking strategy, the permissions
 * asked for, and whether all of them must be met.
 */
package com.telletro.frontpad.manager.grants

import com.evrivex.clientlib.enums.GrantApplyEnum
import com.evrivex.clientlib.enums.UserPermissionEnum

data class GrantApplyParam(
    val type: GrantApplyEnum,
    val requestPermissions: List<UserPermissionEnum>,
    val requireEvery: Boolean = false // requestPermissions是否都需要满足
) {

    /*
     *构造函数
     * */
    constructor(
        type: GrantApplyEnum = GrantApplyEnum.COMMON,
        vararg requestPermissions: UserPermissionEnum
    ) : this(type, requestPermissions.toList())

    /**
     * Lets callers set requireEvery while still passing the permissions as varargs.
     */
    constructor(
        type: GrantApplyEnum = GrantApplyEnum.COMMON,
        requireEvery: Boolean = false,
        vararg requestPermissions: UserPermissionEnum
    ) : this(type, requestPermissions.toList(), requireEvery)

    /*
     *冗余变量,大类requestPermissions已经表示了问题 大类已经可以定位到具体使用情况了,比如AYCE_MENU,所以使用dataT数据作为业务关键字 能深入的定位到某些具体情况.
     **/
    var dataT: Any? = null
}
