package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcelable

/**
 * Base class for implementing filter parameters for a data query.
 *
 * @constructor Api service filters framework.
 */
sealed class Filter(var filterParams: FilterParams = FilterParams()): Parcelable
