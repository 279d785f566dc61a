/*
 * Dagger module that builds one CardReader from the injected Context and shares it within the
 * singleton-scoped component.
 */
package com.obrelia.clovergo.reader.module

import android.content.Context
import com.obrelia.clovergo.reader.reader.CardReader
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class IngenicoReaderModule {

    @Provides
    @Singleton
    fun providesCardReader(context: Context): CardReader {
        return CardReader(context)
    }
}
