/*
 * ReaderCoreDataDO pairs a card reader response with its reader type. fromCardReaderResponse
 * stores that type as its enum name string, so the object holds no enum reference.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity

import com.calvotro.sdk.gosdk.core.data.model.CardReaderResponse
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo

data class ReaderCoreDataDO (
    val readerType: String,
    val cardReaderResponse: CardReaderResponse
) {
    companion object {
        fun fromCardReaderResponse(readerType: ReaderInfo.ReaderType, cardReaderResponse: CardReaderResponse): ReaderCoreDataDO {
            return ReaderCoreDataDO(readerType.name, cardReaderResponse)
        }
    }
}
