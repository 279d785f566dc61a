/*
 * Stores each account it receives as the model's userInfo, replacing the previous value.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.AccountEntity

class UserInfoUpdater(val model: OrderConfirmModel): suspend (AccountEntity) -> Unit {
    override suspend fun invoke(account: AccountEntity) {
        model.userInfo = account
    }
}
