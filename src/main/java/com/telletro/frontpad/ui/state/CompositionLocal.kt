/*
 * Supplies the main, settings and order view models to Compose trees through composition locals.
 * When no provider sets a value, the default lambda builds a new model from the application
 * context cast to Application.
 */
package com.telletro.frontpad.ui.state

import android.app.Application
import androidx.compose.runtime.compositionLocalOf
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.SettingsModel

val LocalMainModel = compositionLocalOf { MainModel(MyApplication.context as Application) }
val LocalSettingModel =
    compositionLocalOf { SettingsModel(MyApplication.context as Application) }
val LocalOrderModel = compositionLocalOf { OrderModel(MyApplication.context as Application) }
