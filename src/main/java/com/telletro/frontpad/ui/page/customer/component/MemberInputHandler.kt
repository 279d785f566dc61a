/*
 * Keypad character handler for the login page, routing each key press to the focused field. A
 * first pass drops keys once the field is full. A second pass applies the append. For mobile
 * input, login-captcha mode goes through updateMemberInfoCacheWithAutoSendCode with a callback
 * that focuses the code field; otherwise the key goes to AppendMobileDigit. Code input goes to
 * AppendVerDigit.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.SettingStateVo

internal class MemberInputHandler(
    private val memberModel: OrderConfirmModel,
    private val focusType: MutableState<FocusType>,
    private val memberInfo: State<MemberInfoCache>,
    private val settingState: State<SettingStateVo>,
) : (String) -> Unit {
    override fun invoke(newChar: String) {
        // Mobile input is capped at 10 characters, the verification code at 6.
        when (loginIntegrationPageFocusType(focusType)) {
            FocusType.Mobile ->
                when {
                    // Example: a 10-character mobile returns here, while a 9-character one falls
                    // through and is extended to 10.
                    loginIntegrationPageMemberInfo(memberInfo).mobile.length >= 10 -> return
                }

            FocusType.Code ->
                when {
                    loginIntegrationPageMemberInfo(memberInfo).ver.length >= 6 -> return
                }

            else -> Unit
        }

        // Focus is read again here; both reads come from the same focusType holder.
        when (loginIntegrationPageFocusType(focusType)) {
            FocusType.Mobile ->
                if (loginIntegrationPageSettingState(settingState).isLoginCaptcha) {
                    // The new cache is built from the screen snapshot with the character appended.
                    // The id is copied onto itself, so it stays as shown.
                    memberModel.updateMemberInfoCacheWithAutoSendCode(
                        loginIntegrationPageMemberInfo(memberInfo).copy(
                            id = loginIntegrationPageMemberInfo(memberInfo).id,
                            mobile = loginIntegrationPageMemberInfo(memberInfo).mobile + newChar,
                        ),
                        FocusCodeAfterAutoSend(focusType),
                    )
                } else {
                    // AppendMobileDigit gets the snapshot, so it appends to the shown mobile
                    // rather than the incoming cache.
                    memberModel.updateMemberInfoCache(AppendMobileDigit(newChar, memberInfo))
                }

            // Unlike mobile, the code digit is appended to the incoming cache's ver.
            FocusType.Code ->
                memberModel.updateMemberInfoCache(AppendVerDigit(newChar))

            else -> Unit
        }
    }
}
