/*
 * Backspace key handler for the login page that removes one character from whichever field has
 * focus. On the mobile field, login-captcha mode hands the shortened cache to
 * updateMemberInfoCacheWithAutoSendCode with a callback that focuses the code field. Otherwise it
 * uses plain cache updates.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.util.ext.removeLast

internal class BackspaceHandler(
    private val memberModel: OrderConfirmModel,
    private val focusType: MutableState<FocusType>,
    private val settingState: State<SettingStateVo>,
    private val memberInfo: State<MemberInfoCache>,
) : () -> Unit {
    override fun invoke() {
        when (loginIntegrationPageFocusType(focusType)) {
            FocusType.Mobile ->
                if (loginIntegrationPageSettingState(settingState).isLoginCaptcha) {
                    memberModel.updateMemberInfoCacheWithAutoSendCode(
                        loginIntegrationPageMemberInfo(memberInfo).copy(mobile =
                            loginIntegrationPageMemberInfo(memberInfo).mobile.removeLast()),
                        FocusCodeAfterBackspaceAutoSend(focusType),
                    )
                } else {
                    // The transform re-reads the snapshot, so it also builds on the shown value.
                    memberModel.updateMemberInfoCache(RemoveLastMobileDigit(memberInfo))
                }

            // Code backspace works on the incoming cache, not the snapshot.
            FocusType.Code ->
                memberModel.updateMemberInfoCache(RemoveLastVerDigit)

            else -> Unit
        }
    }
}
