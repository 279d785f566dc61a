/*
 * Resolves string resources in a chosen locale instead of the device locale. It copies the current
 * Configuration, sets the locale and layout direction, and asks the base context for a
 * configuration context built from that copy. Every lookup builds a fresh language context and
 * then calls getString or getQuantityString on it. Language codes such as "zh-rCN" are turned into
 * a Locale by splitting on "-r" before the same path runs. getResString takes its locale from the
 * settings model's appLocale.
 */
package com.telletro.frontpad.util

import android.content.Context
import android.content.res.Configuration
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.state.LocaleInfo
import java.util.Locale

object StringResourceUtil {
    /**
     * 根据指定语言创建配置上下文
     */
    fun createLanguageContext(baseContext: Context, targetLocale: Locale): Context {
        val resources = baseContext.resources
        // Copies the existing configuration so that only the locale and layout direction differ,
        // and the base context's own resources stay untouched.
        val configuration = Configuration(resources.configuration).apply {
            setLocale(targetLocale)
            setLayoutDirection(targetLocale)
        }

        return baseContext.createConfigurationContext(configuration)
    }

    /**
     * 获取指定语言的字符串资源
     */
    fun getStringByLocale(
        baseContext: Context,
        resId: Int,
        targetLocale: Locale
    ): String {
        val languageContext = createLanguageContext(baseContext, targetLocale)
        return languageContext.getString(resId)
    }

    /**
     * 获取指定语言的格式化字符串资源
     */
    fun getStringByLocale(
        baseContext: Context,
        resId: Int,
        targetLocale: Locale,
        vararg formatArgs: Any
    ): String {
        val languageContext = createLanguageContext(baseContext, targetLocale)
        return languageContext.getString(resId, *formatArgs)
    }

    /**
     * 获取指定语言的复数形式字符串资源
     */
    fun getQuantityStringByLocale(
        baseContext: Context,
        resId: Int,
        quantity: Int,
        targetLocale: Locale,
        vararg formatArgs: Any
    ): String {
        val languageContext = createLanguageContext(baseContext, targetLocale)
        return languageContext.resources.getQuantityString(resId, quantity, *formatArgs)
    }

    /**
     * 简化版：根据语言代码字符串创建配置上下文
     */
    fun createLanguageContext(baseContext: Context, language: String): Context {
        // Splitting on "-r" turns "zh-rCN" into language "zh" and country "CN", while a code
        // without "-r", such as "en", becomes a language-only Locale.
        val locale = if (language.contains("-r")) {
            val parts = language.split("-r")
            Locale(parts[0], parts[1])
        } else {
            Locale(language)
        }
        return createLanguageContext(baseContext, locale)
    }

    fun getStringByLanguage(
        baseContext: Context,
        resId: Int,
        language: String
    ): String {
        val targetLocale = parseLocale(language)
        return getStringByLocale(baseContext, resId, targetLocale)
    }

    fun getStringByLanguage(
        baseContext: Context,
        resId: Int,
        language: String,
        vararg formatArgs: Any
    ): String {
        val targetLocale = parseLocale(language)
        return getStringByLocale(baseContext, resId, targetLocale, *formatArgs)
    }

    /**
     * Uses the same parsing as the string overload of createLanguageContext, so both must change
     * together to keep lookups consistent.
     */
    private fun parseLocale(language: String): Locale {
        return if (language.contains("-r")) {
            val parts = language.split("-r")
            Locale(parts[0], parts[1])
        } else {
            Locale(language)
        }
    }

    fun getResString(resStringId: Int): String {
        // Casts the current value of appLocale to LocaleInfo, so a null value or any other type
        // makes the cast throw.
        val locale = SingletonFactory.getSettingModel().appLocale.value as LocaleInfo
        return getStringByLocale(MyApplication.context, resStringId, locale.locale)
    }
}
