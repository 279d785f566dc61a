/*
 * Shared contract for the error data classes: a nullable, mutable message and severity, plus
 * Parcelable.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

interface CloverError : Parcelable{
  @get:SerializedName("message")
  var message: String?
  @get:SerializedName("severity")
  var severity: Severity?

}
