/*
 * Holds the store's ordering settings as an immutable value with defaults, and derives whether a
 * minimum order applies, whether the scene is pad, and whether the current moment falls outside
 * business hours. isOutOfBusinessTime reads the system calendar on each call and matches today
 * against businessTimeList.
 */
package com.telletro.frontpad.data.entity

import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.constants.ExamineType
import com.telletro.frontpad.data.constants.MemberLoginMode
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.constants.VisitorInfoType

import java.util.Calendar

data class SettingStateVo(
    private val key:Int = 0,
    val dineMethod: DineMethod = DineMethod.DINE_IN,
    val useScene: UseScene = UseScene.PAD,
    val memberLoginMode: MemberLoginMode = MemberLoginMode.LogInAfterOrdering,
    val bilingual: Boolean = false,
    val enableNotes: Boolean = false,
    val examineType: ExamineType = ExamineType.Examine,
    val enableBusinessTime: Boolean = false,
    val businessTime: TimeLimitVo = TimeLimitVo(),
    val closedImage: String? = null,
    val saveCustomerInfo: Boolean = false,
    val memberRegister: Boolean = true,
    val tipSelection: Boolean = true,
    val bannerSetting: BannerSettingVo = BannerSettingVo(),
    val businessTimeList: List<BusinessDayVo> = emptyList(),
    val isCardOnlyPrompt: Boolean = true,
    val minimumOrderAmount: String = "0",
    val visitorInfoTypes: List<VisitorInfoType> = listOf(VisitorInfoType.Name,VisitorInfoType.Mobile),
    val numberTagTypes: List<DineMethod> = emptyList(),
    val isLoginCaptcha:Boolean = true,
    val bindTable: Boolean = false
) {
    /**
     * Exact string comparison, so only the literal "0" means no minimum, while "0.00" counts as a
     * limit.
     */
    val isLimitOrderAmount get():Boolean = minimumOrderAmount != "0"
    val isPadScene get() = useScene == UseScene.PAD

    fun isOutOfBusinessTime(): Boolean {
        // The pad scene is never treated as closed, whatever the business hours say.
        if(this.isPadScene){
            return false
        }
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and is matched against each
        // weekday index.
        val weekNum = calendar.get(Calendar.DAY_OF_WEEK)//周日为第一天
        // The first day entry covering today wins, and later entries for the same weekday are
        // ignored.
        val businessDay = this.businessTimeList.find {
            it.weekDayList.any { it.index == weekNum }
        }
        // No configured day for today counts as open
        return businessDay?.let {
            // Closed if the day is not open or either time bound check fails.
            !(it.isOpen && it.startTime.isTimeEarlyThanNow() && it.endTime.isTimeLaterThanNow())
        } ?: false
    }


}
