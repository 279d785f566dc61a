/*
 * Tracks the counts chosen for each attribute of one spec tag, checks them against the tag's
 * minNum and maxNum (0 means no bound), and renders the selection as plain or styled text. Each
 * count lives in a SpecAttrInfo in attrList. updateCount and clearCheck change that list in place.
 * updateCount then returns a deep copy, while clearCheck returns a new wrapper that shares the
 * same list. isWarning is set by callers and cleared by updateCount and reset.
 */
package com.telletro.frontpad.data.entity

import android.content.Context
import android.graphics.RectF
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.evrivex.clientlib.entity.TagEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed

class SpecTagInfo constructor(
    val tagEntity: TagEntity,
    val attrList: MutableList<SpecAttrInfo> = mutableListOf()
) {

    /**
     * Builds one SpecAttrInfo per attribute of the entity, in entity order; the primary
     * constructor keeps a given list as it is.
     */
    constructor(tagEntity: TagEntity) : this(tagEntity, mutableListOf()) {
        tagEntity.attrList.forEach { attrEntity ->
            attrList.add(SpecAttrInfo(tagEntity, attrEntity))
        }
    }

    val position = RectF()
    var isWarning = false //数量校验不符合要求

    /**
     * True from 11 attributes upward.
     */
    fun needFold() = attrList.size > 10

    /**
     * 深拷贝
     */
    fun clone(): SpecTagInfo {
        // Each attribute is cloned, so counts in the copy change independently; position is not
        // copied and starts as a fresh RectF.
        val clone = SpecTagInfo(tagEntity, attrList.map { it.clone() }.toMutableList())
        clone.isWarning = isWarning
        return clone
    }

    /**
     * Rebuilds the list from the entity, dropping every count chosen so far.
     */
    fun reset() {
        isWarning = false
        attrList.clear()
        tagEntity.attrList.forEach { attrEntity ->
            attrList.add(SpecAttrInfo(tagEntity, attrEntity))
        }
    }


    fun getBilingualName(state: LanguageState) =
        getBilingualName1Line(state, tagEntity.name, tagEntity.cnName)

    /**
     * With minNum 1 and maxNum 3, this gives the min hint followed by " ~ 3". With minNum 0 and
     * maxNum 2, it gives only the max hint. With both 0, it returns an empty string.
     */
    fun getSelectPrompt(context: Context): String {
        return with(StringBuilder()) {
            if (tagEntity.minNum > 0) {
                val hint = context.getString(R.string.attr_number_min, tagEntity.minNum)
                append(hint)
            }
            if (tagEntity.maxNum > 0) {
                if (tagEntity.minNum == 0) {
                    val hint = context.getString(R.string.attr_number_max, tagEntity.maxNum)
                    append(hint)
                } else {
                    append(" ~ ${tagEntity.maxNum}")
                }
            }
            toString()
        }
    }

    /**
     * A maxNum of 1 always allows adding, because updateCount clears the other attributes. A
     * maxNum of 0 means unlimited. With maxNum 3 and a count of 3, this returns false.
     */
    fun isAddAvailable() = when (tagEntity.maxNum) {
        1 -> true
        else -> getCount() < (if (tagEntity.maxNum == 0) Int.MAX_VALUE else tagEntity.maxNum)
    }

    fun checkCountValid(): Boolean {
        val count = getCount()
        // A min of 0 becomes -1, so a count of zero passes. With minNum 2, maxNum 0 and a count of
        // 1, the result is false.
        val min = if (tagEntity.minNum == 0) -1 else tagEntity.minNum
        val max = if (tagEntity.maxNum == 0) Int.MAX_VALUE else tagEntity.maxNum
        return min <= count && count <= max
    }

    /**
     * Joins the selected names with commas and appends the count when it is above 1, e.g. "A,Bx2".
     */
    fun getDesc(languageState: LanguageState): String {
        return with(StringBuilder()) {
            val selectList = attrList.filter { it.count > 0 }
            selectList.forEachIndexed { index, info ->
                if (index > 0) {
                    append(",")
                }
                append(info.getBilingualName1(languageState))
                if (info.count > 1) {
                    append("x${info.count}")
                }
            }
            toString()
        }
    }

    /**
     * 已选属性的带样式描述，加价部分标红
     */
    @Composable
    fun getSelectDescComp(languageState: LanguageState) =
        buildAnnotatedString {
            val selectList = attrList.filter { it.count > 0 }
            selectList.forEachIndexed { index, info ->
                if (index > 0) {
                    withStyle(style = SpanStyle()) {
                        append("\t/\t")
                    }
                }
                withStyle(style = SpanStyle()) {
                    append(info.getBilingualName1(languageState))
                }
                // The extra price is shown in red only when needExtraPrice says so.
                if (info.needExtraPrice()) {
                    withStyle(style = SpanStyle(color = colorDRed)) {
                        append("(\$${info.attrEntity.price})")
                    }
                }
                if (info.count > 1) {
                    withStyle(style = SpanStyle()) {
                        append("\tx${info.count}")
                    }
                }

            }
        }

    fun getSelectAttr() = attrList.filter { it.count > 0 }

    /**
     * Returns positions within attrList, not attribute ids.
     */
    fun getSelectAttrIndex() = attrList.withIndex().filter { it.value.count > 0 }.map { it.index }

    /**
     * 所有规格属性数量之和
     */
    fun getCount(): Int {
        var count = 0
        attrList.forEach { attrInfo ->
            count += attrInfo.count
        }
        return count
    }

    /**
     * Matches by attrId. When maxNum is 1, every other attribute is reset, which turns the tag
     * into a single choice.
     */
    fun updateCount(attrInfo: SpecAttrInfo): SpecTagInfo {
        isWarning = false
        attrList.forEach { info ->
            if (info.attrEntity.attrId == attrInfo.attrEntity.attrId) {
                info.updateCount(attrInfo.count)
            } else if (tagEntity.maxNum == 1) {
                info.resetCount()
            }
        }
        return clone()
    }

    /**
     * The returned instance shares this attrList, so later changes affect both; its isWarning
     * starts false.
     */
    fun clearCheck(): SpecTagInfo {
        attrList.forEach { it.resetCount() }
        return SpecTagInfo(tagEntity, attrList)
    }
}
