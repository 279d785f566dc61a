package com.telletro.frontpad.ui.page.order.home

import com.evrivex.clientlib.entity.SpendFreeSettingEntity

/**
 * Apply handler for spend-free tab.
 * Behavior:
 * - If any progress reached 100%, use the last index whose progress is 100%.
 * - Otherwise keep the default index passed in.
 */
internal class SpendRuleApplyHandler(
    private val progresses: List<Float>,
    private val onApply: ((com.evrivex.clientlib.entity.SpendFreeSettingEntity, Int) -> Unit)?
) : (com.evrivex.clientlib.entity.SpendFreeSettingEntity, Int) -> Unit {
    override fun invoke(
        spend: com.evrivex.clientlib.entity.SpendFreeSettingEntity,
        defaultIndex: Int
    ) {
        // Needs an exact float match with 100f. Example: [100f, 50f, 100f] gives 2, while 99.99f
        // never counts as reached.
        val lastLevelIndex = progresses.lastIndexOf(100f)
        // -1 means no level is full, so the caller's default index is kept.
        val chosenIndex = if (lastLevelIndex >= 0) lastLevelIndex else defaultIndex
        // With a null onApply the index is still computed but nothing is applied.
        onApply?.invoke(spend, chosenIndex)
    }
}
