/*
 * Saves, deletes and looks up signed global BIN bucket records in a Realm database opened from an
 * injected configuration. Each Rx method opens its own Realm inside a deferred callable, so the
 * work runs only on subscription and on the subscriber's scheduler, then closes it in finally. Any
 * exception is rethrown as a CloverGoError with a code per operation. getBinBucket instead blocks
 * the calling thread through runBlocking and resultDbCall and hands back a Result.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.db

import com.calvotro.sdk.gosdk.core.data.utils.resultDbCall
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.payment.data.dbmodel.SignedGlobalBinBucketDO
import com.calvotro.sdk.gosdk.payment.domain.model.SignedGlobalBinBucket

import io.reactivex.Completable
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.runBlocking

/**
 *  Realm-backed storage for signed global BIN buckets
 **/
internal class TransactionDbStore @Inject constructor(val dispatchers: CoroutineDispatchers) {

    /**
     * Field-injected after construction, so every method needs injection done first; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    @Named("ccasgbv2")
    @Inject
    lateinit var sgbRealmConfig: RealmConfiguration

    fun saveSignedGlobalBinBuckets(signedGBBs: List<SignedGlobalBinBucket>): Completable {
        return Completable.fromCallable {
            val realm = Realm.getInstance(sgbRealmConfig)
            try {
                realm.beginTransaction()
                // Objects whose primary key is already stored are overwritten, so saving a bucket
                // twice updates it instead of duplicating it.
                realm.copyToRealmOrUpdate(SignedGlobalBinBucketDO.from(signedGBBs))
                realm.commitTransaction()
            } catch (e: Exception) {
                throw CloverGoError(647)
            } finally {
                realm.close()
            }
        }
    }

    fun deleteSignedGlobalBinBuckets(signedGBBs: List<SignedGlobalBinBucket>): Completable {
        return Completable.fromCallable {
            val realm = Realm.getInstance(sgbRealmConfig)
            try {
                realm.beginTransaction()
                // associateBy keeps one entry per id, so duplicate ids in the input collapse to a
                // single match value.
                realm.where(SignedGlobalBinBucketDO::class.java)
                        .`in`("id", signedGBBs.associateBy { it.id }.keys.toTypedArray())
                        .findAll().deleteAllFromRealm()
                realm.commitTransaction()
            } catch (e: Exception) {
                throw CloverGoError(650)
            } finally {
                realm.close()
            }
        }
    }

    fun getSignedGlobalBinBuckets(): Single<List<SignedGlobalBinBucket>> {
        return Single.fromCallable {
            val realm = Realm.getInstance(sgbRealmConfig)
            try {
                // Each managed result is copied into a domain object before close, because Realm
                // objects become unusable once their Realm is closed.
                realm.where(SignedGlobalBinBucketDO::class.java)
                        .findAll().map { it.toSignedGlobalBinBucket() }
            } catch (e: Exception) {
                throw CloverGoError(648)
            } finally {
                realm.close()
            }
        }
    }

    fun getLatestSignedGlobalBinBucketTime(): Single<Long> {
        return Single.fromCallable {
            val realm = Realm.getInstance(sgbRealmConfig)
            try {
                // Descending sort makes findFirst return the newest bucket; with modifiedTime
                // values 100 and 250 the result is 250.
                val sgbbdo = realm.where(SignedGlobalBinBucketDO::class.java)
                        .sort("modifiedTime", Sort.DESCENDING).findFirst()
                // A Single can't emit null: with no stored bucket, every bucket modified since
                // time 0 is asked for.
                sgbbdo?.modifiedTime ?: 0L
            } catch (e: Exception) {
                throw CloverGoError(649)
            } finally {
                realm.close()
            }
        }
    }

    fun getBinBucket(binValue: Int): Result<SignedGlobalBinBucket?> {
        return runBlocking {
            sgbRealmConfig.resultDbCall(dispatchers) {
                // The bounds are inclusive: a bucket with lowBin 400000 and highBin 499999 matches
                // binValue 412345 and also 499999 itself.
                val sgbbdo = it.where(SignedGlobalBinBucketDO::class.java)
                        .lessThanOrEqualTo("lowBin", binValue)
                        .greaterThanOrEqualTo("highBin", binValue)
                        .findFirst()

                // No matching range gives a successful Result holding null, not a failure.
                sgbbdo?.toSignedGlobalBinBucket()
            }.let { result ->
                // Any database failure is reported as a CloverGoError
                if (result.exceptionOrNull() != null) {
                    // runCatching turns the thrown error into a failed Result, replacing the
                    // original exception.
                    runCatching { throw CloverGoError(650) }
                } else {
                    result
                }
            }
        }
    }
}
