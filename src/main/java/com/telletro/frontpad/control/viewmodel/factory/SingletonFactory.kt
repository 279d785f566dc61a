/*
 * Keeps one shared instance per view-model class in a concurrent map keyed by the class name, so
 * every caller gets the same model until it is replaced. init must run first: the AndroidViewModel
 * path passes the stored Application to each model's one-argument constructor, and reading the
 * lateinit field before init throws. Plain models are built through their no-argument constructor.
 * A useCache of false, or newConfirmModel for the confirm model, overwrites the stored entry so
 * later lookups return the new instance. Which repository is handed out depends only on
 * AppBranch.isMockDev.
 */
package com.telletro.frontpad.control.viewmodel.factory

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import com.telletro.frontpad.app.AppBranch
import com.telletro.frontpad.control.repository.IMainRepository
import com.telletro.frontpad.control.repository.MainRepository
import com.telletro.frontpad.control.repository.MockRepository
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.util.log.LocalLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Model 工厂
 *  自动管理model，防止model频繁被回收
 */
object SingletonFactory {
    private const val TAG = "SingletonFactory"
    private lateinit var app: Application

    //所有model
    private val modelMap = ConcurrentHashMap<String, ViewModel>()

    @JvmStatic
    fun init(application: Application) {
        LocalLog.d(TAG, "init: ")
        app = application
    }

    /**
     * Reflection needs a public no-argument constructor; the cast holds because the entry under
     * this name was created from clazz.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getModel(clazz: Class<T>, useCache: Boolean = true): T {
        val name = clazz.name
        // Always builds and stores a new instance, replacing any cached one.
        if (!useCache) {
            val model = clazz.getDeclaredConstructor().newInstance()
            modelMap[name] = model
        } else {
            // This check then put is not atomic by itself; the public getters below are
            // @Synchronized on the object, which serializes calls made through them.
            if (!modelMap.containsKey(name)) {
                val model = clazz.getDeclaredConstructor().newInstance()
                modelMap[name] = model
            }
        }
        return modelMap[name] as T
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : AndroidViewModel> getAndroidModel(clazz: Class<T>, useCache: Boolean = true): T {
        val name = clazz.name
        if (!useCache) {
            val declaredConstructor = clazz.getDeclaredConstructor(Application::class.java)
            val model = declaredConstructor.newInstance(app)
            modelMap[name] = model
        } else {
            if (!modelMap.containsKey(name)) {
                val declaredConstructor = clazz.getDeclaredConstructor(Application::class.java)
                val model = declaredConstructor.newInstance(app)
                modelMap[name] = model
            }
        }
        return modelMap[name] as T
    }


    @Synchronized
    fun getMainModel(): MainModel {
        return getAndroidModel(MainModel::class.java)
    }

    @Synchronized
    fun getOrderModel(): OrderModel {
        return getAndroidModel(OrderModel::class.java)
    }

    @Synchronized
    fun getSettingModel(): SettingsModel {
        return getAndroidModel(SettingsModel::class.java)
    }

    /**
     * Replaces the cached confirm model, so the next getConfirmModel returns this empty instance
     * instead of the previous one.
     */
    @Synchronized
    fun newConfirmModel() {
        val name = OrderConfirmModel::class.java.name
        val model = OrderConfirmModel()
        modelMap[name] = model
    }

    @Synchronized
    fun getConfirmModel(): OrderConfirmModel {
        return getModel(OrderConfirmModel::class.java)
    }

    /**
     * Not cached in the map; the branch check runs on every call.
     */
    @JvmStatic
    fun getRepository(): IMainRepository = if (AppBranch.isMockDev()) MockRepository else MainRepository

    @get:JvmName("mainModel") val mainModel get() = getMainModel()
    @get:JvmName("orderModel") val orderModel get() = getOrderModel()
    @get:JvmName("settingModel") val settingModel get() = getSettingModel()
    @get:JvmName("confirmModel") val confirmModel get() = getConfirmModel()
    @get:JvmName("repository") val repository get() = getRepository()
}
