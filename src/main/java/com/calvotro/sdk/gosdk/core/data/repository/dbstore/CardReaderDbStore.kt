/*
 * Persists two kinds of card reader data, core data per reader type and reader records per serial
 * number, and exposes each database call as an Rx Completable or Single. Each method wraps its DAO
 * work in databaseCall(dispatchers) inside rxCompletable or rxSingle, so nothing runs until the
 * result is subscribed. isReaderUpdated reads back what insertCardReaderResponse and
 * saveCardReader write, comparing the stored response version for the reader type with the saved
 * version for the serial.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore

import com.calvotro.sdk.gosdk.core.data.model.CardReaderResponse
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderCoreDataDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.ReaderCoreDataDO
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.ReaderDO
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.databaseCall

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

/**
 * Stores card reader core data and reader records, exposing the database calls as Rx types.
 */
class CardReaderDbStore @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val readerCoreDataDao: ReaderCoreDataDao,
    private val readerDao: ReaderDao
) {
    /**
     * The response is converted with ReaderCoreDataDO.fromCardReaderResponse and written through
     * the DAO's insertOrUpdate, keyed by the reader type.
     */
    fun insertCardReaderResponse(
        readerType: ReaderInfo.ReaderType,
        cardReaderResponse: CardReaderResponse
    ): Completable {
        return rxCompletable {
            databaseCall(dispatchers) {
                readerCoreDataDao.insertOrUpdate(
                    ReaderCoreDataDO.fromCardReaderResponse(
                        readerType,
                        cardReaderResponse
                    )
                )
            }
        }
    }

    fun getCardReaderResponse(readerType: ReaderInfo.ReaderType): Single<CardReaderResponse> {
        return rxSingle {
            databaseCall(dispatchers) {
                val readerCoreDataDO = readerCoreDataDao.getCardReaderResponse(readerType.name)
                // Both a missing row and a row with a null response make the Single fail with
                // CloverGoError 638 instead of emitting null.
                readerCoreDataDO?.cardReaderResponse
                    ?: throw CloverGoError(
                        638,
                        "failed to load card reader data"
                    )
            }
        }
    }

    fun isReaderUpdated(
        serialNo: String,
        readerType: ReaderInfo.ReaderType
    ): Single<Boolean> {
        // Gives false whenever the first version is null, so missing core data never counts as a
        // match, even if the second version is also null.
        fun isVersionNotNullEquals(firstVersion: String?, secondVersion: String?) =
            (firstVersion?.equals(secondVersion) ?: false)

        return rxSingle {
            databaseCall(dispatchers) {
                val cardReaderResponse =
                    readerCoreDataDao.getCardReaderResponse(readerType.name)?.cardReaderResponse
                val readerDO = readerDao.getReader(serialNo)
                val isUpdated = readerDO?.updated ?: false
                val equalVersions =
                    isVersionNotNullEquals(cardReaderResponse?.version, readerDO?.version)

                // Gives true only when a reader record exists, is flagged updated, and has a
                // version equal to the stored response version. For example, a stored "1.2" with a
                // saved "1.2" gives true, but a saved "1.1" gives false.
                isUpdated && equalVersions
            }
        }
    }

    /**
     * Always writes updated = true, so after this call isReaderUpdated depends only on whether the
     * versions match.
     */
    fun saveCardReader(serialNo: String, version: String): Completable {
        return rxCompletable {
            databaseCall(dispatchers) {
                readerDao.insertOrUpdate(
                    ReaderDO(
                        serialNo = serialNo,
                        version = version,
                        updated = true
                    )
                )
            }
        }
    }
}
