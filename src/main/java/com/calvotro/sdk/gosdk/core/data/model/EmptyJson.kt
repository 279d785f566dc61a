/*
 * Declares an empty class with no properties or behaviour.
 */
package com.calvotro.sdk.gosdk.core.data.model

class EmptyJson
