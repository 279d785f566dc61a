/*
 * Tracks how many of one attribute option are selected and how much of its stock remains, with
 * remaining stock computed as stockNum minus count. updateCount and resetCount keep those two
 * values in step.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.AttrEntity
import com.evrivex.clientlib.entity.TagEntity
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.getBilingualName2Line
import com.telletro.frontpad.ui.state.getBilingualNameBracket
import java.math.BigDecimal

class SpecAttrInfo(
    private val tagEntity: TagEntity,
    val attrEntity: AttrEntity,
    var count: Int = 0,
    var remainStockNum: Int = attrEntity.stockNum.toInt() - count,
) {

    fun limitStock(): Boolean {
        return attrEntity.limitStock()
    }
    val isCurOutOfStock: Boolean
        get() {
            return limitStock() && remainStockNum < 1
        }

    /**
     * Unlike isCurOutOfStock, this checks the entity's raw stock and ignores the current
     * selection.
     */
    val isAttrOutOfStock: Boolean
        get() {
            return limitStock() && attrEntity.stockNum.toLong() < 1
        }

    /**
     * The copy carries over count and remainStockNum but shares the same tag and attr entities.
     */
    fun clone(): SpecAttrInfo {
        return SpecAttrInfo(
            tagEntity,
            attrEntity,
            count,
            remainStockNum,
        )
    }

    /**
     * Unit price times count, returned as text. For example, a price of 2.50 with a count of 3
     * gives "7.50".
     */
    val price: String
        get() = BigDecimal(attrEntity.price).multiply(BigDecimal(count)).toString()

    fun getBilingualName2(state: LanguageState): String {
        return getBilingualName2Line(state, attrEntity.name, attrEntity.cnName)
    }
    fun getBilingualName1(state: LanguageState): String {
        return getBilingualNameBracket(state, attrEntity.name, attrEntity.cnName)
    }

    fun needExtraPrice(): Boolean {
        // The price is trimmed before parsing. A non-numeric price makes the BigDecimal
        // constructor throw NumberFormatException.
        return BigDecimal(attrEntity.price.trim()).toDouble() > 0

    }

    fun updateCount(newCount: Int) {
        count = newCount
        remainStockNum = attrEntity.stockNum.toInt() - newCount
    }

    fun resetCount() {
        count = 0
        remainStockNum = attrEntity.stockNum.toInt()

    }
}
