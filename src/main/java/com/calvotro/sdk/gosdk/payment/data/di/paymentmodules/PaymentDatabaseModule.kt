/*
 * Builds the singleton Realm configuration for the v2 signed bin bucket database, whose initial
 * contents are copied from a bundled asset file, and deletes the v1 database before returning it.
 * Dagger calls the provider once per component, so the cleanup also runs once per component.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules

import android.content.Context

import com.calvotro.sdk.gosdk.core.data.utils.MigrationUtil
import com.calvotro.sdk.gosdk.payment.data.dbmodel.realmmodule.CASignedGBBModule

import dagger.Module
import dagger.Provides

import io.realm.Realm
import io.realm.RealmConfiguration

import javax.inject.Named
import javax.inject.Singleton

@Module
class PaymentDatabaseModule {

    companion object {
        private const val SGBB_V1_FILE_NAME = "ccasgbv1.realm"
        private const val SGBB_V2_FILE_NAME = "ccasgbv2.realm"
        const val SGB_DB_V1 = "ccasgbv1"
        const val SGB_DB_V2 = "ccasgbv2"
    }

    @Provides
    @Named(SGB_DB_V2)
    @Singleton
    fun providesSGBDBRealmConfiguration(context: Context): RealmConfiguration {
        Realm.init(context)
        // Realm.init has to run first, because building and deleting configurations needs an
        // initialized Realm.
        deleteSgbbV1RealmIfExist()

        return RealmConfiguration.Builder()
            .name(MigrationUtil.getRealmFileName(SGB_DB_V2, ".realm"))
            .assetFile(SGBB_V2_FILE_NAME)
            .modules(CASignedGBBModule())
            .schemaVersion(1) // must be increased after realm schema change
            .build()
    }

    // Cleanup: removes the old v1 realm file
    private fun deleteSgbbV1RealmIfExist(){
        val configuration = RealmConfiguration.Builder()
            .name(MigrationUtil.getRealmFileName(SGB_DB_V1, ".realm"))
            .assetFile(SGBB_V1_FILE_NAME)
            .modules(CASignedGBBModule())
            .schemaVersion(1) // must be increased after realm schema change
            .build()
        // Removes the v1 realm file and its auxiliary files; Realm throws if that realm is still
        // open.
        Realm.deleteRealm(configuration)
    }
}
