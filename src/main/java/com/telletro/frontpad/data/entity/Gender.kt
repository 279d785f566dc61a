/*
 * Maps each gender to its integer sex code and display string resource.
 */
package com.telletro.frontpad.data.entity

import androidx.annotation.StringRes
import com.telletro.frontpad.R

enum class Gender(val sex: Int, @StringRes val textId: Int) {
    Male(1, R.string.gender_male),
    Female(2, R.string.gender_female),
    Secrecy(3, R.string.gender_secrecy),
}
