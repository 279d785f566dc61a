package com.telletro.frontpad.control.event

import java.util.Locale

/**
 * 远端客户端的语言发生改变
 */
class EventLanguageChange(val curLocale: Locale)
