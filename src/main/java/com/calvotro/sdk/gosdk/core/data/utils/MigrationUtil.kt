/*
 * Appends an optional extension, such as REALM_EXT, to a Realm file name and logs the result.
 */
package com.calvotro.sdk.gosdk.core.data.utils

import timber.log.Timber

public object MigrationUtil {

    @JvmStatic
    public fun getRealmFileName(realmFileName: String, ext: String = ""): String {
        val fileName = "$realmFileName$ext"
        Timber.d("Realm File Name: $fileName")
        return fileName
    }

    const val REALM_EXT = ".realm"
}
