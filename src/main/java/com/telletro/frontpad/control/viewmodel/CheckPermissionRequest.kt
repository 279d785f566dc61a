/*
 * Runs a grant check on a worker thread and reports its GrantResult through the callback. Without
 * an authorizer the check goes through GrantManager.checkAuthority, otherwise through
 * pinCheckAuthority with the given account.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.manager.grants.GrantManager
import com.telletro.frontpad.manager.grants.GrantResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkPermissionRequest(callback: (GrantResult) -> Unit,
                                            currentAuthorizer: AccountEntity?,
                                            grantApplyParam: GrantApplyParam) {
    try {
        // withContext suspends here and rethrows any exception from the block, so the catches
        // below see failures raised on the worker thread.
        val result = withContext(Dispatchers.Default){
            if (currentAuthorizer == null) {
                GrantManager.checkAuthority(grantApplyParam)
            } else {
                GrantManager.pinCheckAuthority(currentAuthorizer, grantApplyParam)
            }
        }
        callback(result)
    }catch (e:CancellationException){
        // cancelled: no result is reported
    }catch (e:Exception){
        // Any other failure is reported as GrantResult(false, message), and the message may be
        // null.
        callback(GrantResult(false, e.message))
    }

}
