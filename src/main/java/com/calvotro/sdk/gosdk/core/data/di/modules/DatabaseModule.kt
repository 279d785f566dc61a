/*
 * Opens two separate Room databases, once per component, under the file names their classes
 * define.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules

import android.content.Context
import androidx.room.Room
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkQueueDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DatabaseModule {
    /**
     * Neither builder sets migrations or a fallback. A version change is therefore handled by the
     * onUpgrade rules in CloverGOSdkDatabase_Impl.openHelper, which both databases share.
     */
    @Singleton
    @Provides
    fun providesCloverGOSdkDatabase(context: Context): CloverGOSdkDatabase =
        Room.databaseBuilder(context, CloverGOSdkDatabase::class.java, CloverGOSdkDatabase.DB_NAME).build()

    @Singleton
    @Provides
    fun providesCloverGOSdkQueueDatabase(context: Context): CloverGOSdkQueueDatabase =
        Room.databaseBuilder(context, CloverGOSdkQueueDatabase::class.java, CloverGOSdkQueueDatabase.QUEUE_DB_NAME).build()
}
