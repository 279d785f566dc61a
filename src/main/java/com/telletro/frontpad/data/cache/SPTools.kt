package com.telletro.frontpad.data.cache

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private const val TAG = "SPTools"

//Preferences DataStore，通过下面这个扩展属性访问
val Context.pfDataStore by preferencesDataStore(name = "pf_frontkiosk")
