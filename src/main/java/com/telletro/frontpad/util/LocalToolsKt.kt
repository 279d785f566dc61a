/*
 * Context extension that returns a new Context whose configuration uses the locale stored by
 * SPTools, so resources resolve in that language.
 */
@file:JvmName("LocalToolsKt")

package com.telletro.frontpad.util

import android.content.Context
import android.os.LocaleList
import com.telletro.frontpad.data.cache.SPTools

/**
 * 使用用户设置的语言生成新的 Context
 */
fun Context.updateLocal():Context{
    val local = SPTools.getLocal(this)
    val configuration = resources.configuration
    configuration.setLocale(local)
    configuration.setLocales(LocaleList(local))
    val context = createConfigurationContext(configuration)
    return context
}
