/*
 * Integer constants that name the four tab states, plus a marker annotation for values meant to
 * hold one of them.
 */
package com.telletro.frontpad.ui.widget

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * SOURCE retention drops the marker at compile time, so nothing can read it at runtime, and it
 * never checks that a value is one of the constants below.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE, AnnotationTarget.FIELD)
annotation class TabState {
    companion object {
        const val NORMAL = 1
        const val PRECHECK = 2
        const val CHECK = 3
        const val NEXTCHECK = 4
    }
}
