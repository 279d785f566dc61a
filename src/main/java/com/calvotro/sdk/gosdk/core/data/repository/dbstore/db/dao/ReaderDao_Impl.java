/*
 * Stores reader records in the readers table: each row holds a serial number, version text and an
 * updated flag. Each insert and update opens a transaction and hands the entity or list to a
 * statement adapter built in the constructor. It then marks the transaction successful and ends it
 * in finally, so a thrown exception rolls the work back. insertOrUpdate wraps the superclass logic
 * in the same transaction pattern. getReader is a suspending lookup that binds a serial number and
 * maps at most one row back into a ReaderDO.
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

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.ReaderDO;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ReaderDao_Impl extends ReaderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReaderDO> __insertionAdapterOfReaderDO;

  private final EntityDeletionOrUpdateAdapter<ReaderDO> __updateAdapterOfReaderDO;

  public ReaderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert uses OR IGNORE, so a row that conflicts with an existing one is skipped rather
    // than overwriting it, and insertAndReturnId then reports -1 for it instead of a row id.
    this.__insertionAdapterOfReaderDO = new EntityInsertionAdapter<ReaderDO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `readers` (`serialNo`,`version`,`updated`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderDO value) {
        // Null strings bind as SQL NULL, and positions 1 to 3 follow the column order in the
        // INSERT text.
        if (value.getSerialNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerialNo());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        // The boolean is stored as an integer, true as 1 and false as 0; getReader turns any
        // non-zero value back into true.
        final int _tmp = value.getUpdated() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    // The update rewrites all three columns of the row whose serialNo equals the entity's own
    // serialNo, so it cannot change a reader's serial number. OR ABORT makes a constraint
    // violation throw, which leaves the transaction unmarked and rolled back.
    this.__updateAdapterOfReaderDO = new EntityDeletionOrUpdateAdapter<ReaderDO>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `readers` SET `serialNo` = ?,`version` = ?,`updated` = ? WHERE `serialNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderDO value) {
        if (value.getSerialNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerialNo());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        final int _tmp = value.getUpdated() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // Position 4 is the WHERE key and reuses serialNo; if it is null, the test serialNo = NULL
        // is never true in SQL, so no row is updated.
        if (value.getSerialNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSerialNo());
        }
      }
    };
  }

  @Override
  public long insert(final ReaderDO obj) {
    // Refuses to run inside a coroutine-based transaction, because the statements below block the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfReaderDO.insertAndReturnId(obj);
      // Marked successful only after the adapter returns; if the adapter throws, endTransaction in
      // finally rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends ReaderDO> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction and returns one id per element in list order, with
      // -1 for each ignored row. A failure part-way rolls back every earlier insert.
      List<Long> _result = __insertionAdapterOfReaderDO.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReaderDO obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReaderDO.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends ReaderDO> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is updated in the same transaction, so either all updates persist or, on an
      // exception, none do.
      __updateAdapterOfReaderDO.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ReaderDO obj) {
    __db.beginTransaction();
    try {
      // The superclass logic runs inside this transaction, so whatever statements it issues commit
      // together or roll back together.
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends ReaderDO> obj) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getReader(final String serialNo, final Continuation<? super ReaderDO> continuation) {
    final String _sql = "SELECT * FROM readers WHERE serialNo = ?";
    // Acquires a pooled query with one argument slot; a null serialNo binds NULL, which matches no
    // row, so the lookup then yields null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serialNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serialNo);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs outside a transaction (false) on Room's coroutine executor, and the cancellation signal
    // lets cancelling the calling coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ReaderDO>() {
      @Override
      public ReaderDO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNo");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final ReaderDO _result;
          // Only the first matching row is read; an empty cursor yields null for the suspended
          // caller.
          if(_cursor.moveToFirst()) {
            final String _tmpSerialNo;
            if (_cursor.isNull(_cursorIndexOfSerialNo)) {
              _tmpSerialNo = null;
            } else {
              _tmpSerialNo = _cursor.getString(_cursorIndexOfSerialNo);
            }
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            }
            final boolean _tmpUpdated;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpdated);
            _tmpUpdated = _tmp != 0;
            _result = new ReaderDO(_tmpSerialNo,_tmpVersion,_tmpUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the query object to the shared pool, so this must come after the cursor is
          // closed, and the statement must not be used afterwards.
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
