package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcelable
import com.calvotro.sdk.gosdk.core.domain.utils.TimeWindow
import kotlinx.parcelize.Parcelize

/**
 * A data class that represents all of the potential parameters that can be used for data queries.
 */
@Parcelize
data class FilterParams(val search: String? = null, val filter: String? = null, val offset: Int? = null, val limit: Int = DEFAULT_LIMIT, val modifiedSince: Long? = null, val timeWindow: TimeWindow? = null, var hasPermission: Boolean? = null): Parcelable {

    /**
     * Returns whether all filters are the default value (or null)
     *
     * @return true if all filters are the default value (or null)
     */
    fun isDefault(): Boolean {
        // Any change to DEFAULT_LIMIT also changes what counts as default here, since limit is
        // compared against it rather than against null.
        return search == null &&
                filter == null &&
                offset == null &&
                limit == DEFAULT_LIMIT &&
                modifiedSince == null &&
                timeWindow == null &&
                hasPermission == null
    }
}
