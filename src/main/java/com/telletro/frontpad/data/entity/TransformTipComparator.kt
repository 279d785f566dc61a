/*
 * Sorts Amount tips first, then Percent tips, each ascending by percentage. A NoTip or Custom tip
 * passed as the first argument always compares greater.
 */
package com.telletro.frontpad.data.entity

internal object TransformTipComparator : Comparator<TipBean> {
    override fun compare(a: TipBean, b: TipBean): Int {
        return when (a.type) {
            TipType.NoTip, TipType.Custom -> 1
            TipType.Percent -> if (b.type == TipType.Amount) 1 else if (a.type == b.type) (a.percentage - b.percentage) else -1
            TipType.Amount -> if (a.type == b.type) (a.percentage - b.percentage) else -1
        }
    }
}
