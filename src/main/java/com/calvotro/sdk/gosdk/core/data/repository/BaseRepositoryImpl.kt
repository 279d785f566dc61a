package com.calvotro.sdk.gosdk.core.data.repository

import android.content.Context
import androidx.annotation.StringRes
import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil
import javax.inject.Inject

/**
 * A base implementation of domain Repository interface. This class acts the
 * parent class of repository implementations.
 */
abstract class BaseRepositoryImpl(cacheStorage: CacheStorage) : CacheRepositoryImpl(cacheStorage) {

    /**
     * Field injection, so subclasses must be built by the injector; reading context before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var preferenceUtil: PreferenceUtil

    /**
     * Format args are spread into the platform call, so placeholders in the resource must match
     * their count and types.
     */
    override fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
        context.getString(resId, *formatArgs)
}
