/*
 * Stores one CardReaderResponse per reader type in `reader_core_data` and fetches it back by that
 * type. The constructor builds an insertion adapter and an update adapter on the shared database.
 * Both write readerType as plain text and the response as the string DataTypeConverters produces.
 * Each write runs in its own transaction, and insertOrUpdate wraps the base class's logic so that
 * it commits as a whole. The lookup suspends while Room runs the query, then converts the stored
 * string back into a CardReaderResponse.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvotro.sdk.gosdk.core.data.model.CardReaderResponse;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.DataTypeConverters;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.ReaderCoreDataDO;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Concrete DAO for ReaderCoreDataDO; readerType is the value that update and lookup both match on.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReaderCoreDataDao_Impl extends ReaderCoreDataDao {
  // Database shared by the adapters and the query; each transaction below begins and ends on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReaderCoreDataDO> __insertionAdapterOfReaderCoreDataDO;

  private final EntityDeletionOrUpdateAdapter<ReaderCoreDataDO> __updateAdapterOfReaderCoreDataDO;

  public ReaderCoreDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE means a row that conflicts with an existing one's constraint is skipped,
    // leaving the stored response unchanged; callers wanting to overwrite must update instead.
    this.__insertionAdapterOfReaderCoreDataDO = new EntityInsertionAdapter<ReaderCoreDataDO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `reader_core_data` (`readerType`,`cardReaderResponse`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderCoreDataDO value) {
        if (value.getReaderType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReaderType());
        }
        // The response object is stored as a converted string, and written as NULL whenever the
        // converter returns null.
        final String _tmp = DataTypeConverters.INSTANCE.fromCardReaderResponse(value.getCardReaderResponse());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__updateAdapterOfReaderCoreDataDO = new EntityDeletionOrUpdateAdapter<ReaderCoreDataDO>(__db) {
      @Override
      public String createQuery() {
        // Both columns are rewritten, and the third parameter picks the row whose readerType
        // equals the object's own; a null readerType matches no row.
        return "UPDATE OR ABORT `reader_core_data` SET `readerType` = ?,`cardReaderResponse` = ? WHERE `readerType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderCoreDataDO value) {
        if (value.getReaderType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReaderType());
        }
        final String _tmp = DataTypeConverters.INSTANCE.fromCardReaderResponse(value.getCardReaderResponse());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getReaderType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReaderType());
        }
      }
    };
  }

  // Returns the new row id, or -1 when OR IGNORE skipped the row because of a conflict.
  @Override
  public long insert(final ReaderCoreDataDO readerCoreData) {
    // Fails fast when called while a suspending (coroutine) transaction is active, since this is a
    // blocking call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfReaderCoreDataDO.insertAndReturnId(readerCoreData);
      // Success is marked only after the adapter returns; an exception skips it and endTransaction
      // rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one id per element, in input order, with -1 for each skipped element; the batch
  // commits as one.
  @Override
  public List<Long> insert(final List<? extends ReaderCoreDataDO> readerCoreDataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfReaderCoreDataDO.insertAndReturnIdsList(readerCoreDataList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The changed-row count from handle is discarded, so updating a reader type that is not stored
  // is silent.
  @Override
  public void update(final ReaderCoreDataDO readerCoreData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReaderCoreDataDO.handle(readerCoreData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // One transaction covers the whole list; an ABORT on any element throws and undoes the earlier
  // updates.
  @Override
  public void update(final List<? extends ReaderCoreDataDO> readerCoreDataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReaderCoreDataDO.handleMultiple(readerCoreDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Has no suspending-transaction check; whatever the base class does runs inside this one
  // transaction and commits or rolls back together.
  @Override
  public void insertOrUpdate(final ReaderCoreDataDO readerCoreData) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(readerCoreData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends ReaderCoreDataDO> readerCoreDataList) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(readerCoreDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending lookup: returns the row or Kotlin's suspension marker, with the value then
  // delivered through continuation.
  @Override
  public Object getCardReaderResponse(final String readerType,
      final Continuation<? super ReaderCoreDataDO> continuation) {
    final String _sql = "SELECT * FROM reader_core_data WHERE readerType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null readerType binds NULL, which never equals anything in SQL, so the result is then
    // null.
    if (readerType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, readerType);
    }
    // Allows Room to cancel the query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ReaderCoreDataDO>() {
      @Override
      public ReaderCoreDataDO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReaderType = CursorUtil.getColumnIndexOrThrow(_cursor, "readerType");
          final int _cursorIndexOfCardReaderResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "cardReaderResponse");
          final ReaderCoreDataDO _result;
          // Only the first row is read; no match yields null rather than an exception.
          if(_cursor.moveToFirst()) {
            final String _tmpReaderType;
            if (_cursor.isNull(_cursorIndexOfReaderType)) {
              _tmpReaderType = null;
            } else {
              _tmpReaderType = _cursor.getString(_cursorIndexOfReaderType);
            }
            final CardReaderResponse _tmpCardReaderResponse;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCardReaderResponse)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCardReaderResponse);
            }
            // A NULL column passes null to the converter.
            _tmpCardReaderResponse = DataTypeConverters.INSTANCE.toCardReaderResponse(_tmp);
            _result = new ReaderCoreDataDO(_tmpReaderType,_tmpCardReaderResponse);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs even if conversion throws, so the cursor is closed and the pooled statement
          // returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Empty because DataTypeConverters is called directly through INSTANCE.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
