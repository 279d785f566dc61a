/*
 * Gives access to the process Application without a passed-in Context: the first call fetches it
 * through reflection on ActivityThread.currentApplication and caches it, and later calls reuse it.
 */
package com.telletro.frontpad.util

import android.app.Application

//全局获取一些参数。例如，context
object AppGlobals{
    private lateinit var application: Application
    @JvmStatic
    fun get(): Application{
        try {
            if (!::application.isInitialized){
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getMethod("currentApplication")
                application = method.invoke(null) as Application
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return application
    }

}
