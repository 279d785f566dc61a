/*
 * Implements KeyValueDao on Room for the key_value table, whose rows are matched by namespace plus
 * key, with the key stored as its enum constant's name. The constructor builds three reusable
 * statements on the given database: an insert that skips conflicts, an update matched on namespace
 * and key, and a delete by key. The blocking insert and update methods each run in their own
 * transaction. getKeyValue and removeKey are suspend functions run through CoroutinesRoom with the
 * Continuation that Kotlin passes.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.KeyValueDO;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** What Room's compiler makes for KeyValueDao, in the style of the other checked-in DAOs. */
public final class KeyValueDao_Impl extends KeyValueDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KeyValueDO> __insertionAdapterOfKeyValueDO;

  private final EntityDeletionOrUpdateAdapter<KeyValueDO> __updateAdapterOfKeyValueDO;

  private final SharedSQLiteStatement __preparedStmtOfRemoveKey;

  public KeyValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // When a row would break a table constraint, SQLite skips it without error instead of
    // replacing the stored row.
    this.__insertionAdapterOfKeyValueDO = new EntityInsertionAdapter<KeyValueDO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `key_value` (`namespace`,`key`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyValueDO value) {
        stmt.bindString(1, value.getNamespace());
        // Keys are bound by enum name, so renaming a KeyValueDO.Key constant strands rows stored
        // under the old name, and getKeyValue's valueOf throws on them.
        stmt.bindString(2, value.getKey().name());
        stmt.bindString(3, value.getValue());
      }
    };
    this.__updateAdapterOfKeyValueDO = new EntityDeletionOrUpdateAdapter<KeyValueDO>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `key_value` SET `namespace` = ?,`key` = ?,`value` = ? WHERE `namespace` = ? AND `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyValueDO value) {
        // SET and WHERE both take the entity's own namespace and key, so only value can change,
        // and only on a row that already has them; with no such row nothing happens.
        stmt.bindString(1, value.getNamespace());
        stmt.bindString(2, value.getKey().name());
        stmt.bindString(3, value.getValue());
        stmt.bindString(4, value.getNamespace());
        stmt.bindString(5, value.getKey().name());
      }
    };
    this.__preparedStmtOfRemoveKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on key alone, so removeKey deletes that key in every namespace.
        return "DELETE FROM key_value where `key` = ?";
      }
    };
  }

  @Override
  public long insert(final KeyValueDO obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // SQLite gives -1 when the row was skipped and the new rowid otherwise.
      long _result = __insertionAdapterOfKeyValueDO.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends KeyValueDO> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element in input order, with -1 for each skipped element; if one insert
      // throws, the whole list rolls back because setTransactionSuccessful is never reached.
      List<Long> _result = __insertionAdapterOfKeyValueDO.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final KeyValueDO obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of changed rows is dropped, so callers cannot tell whether a row matched.
      __updateAdapterOfKeyValueDO.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends KeyValueDO> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfKeyValueDO.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final KeyValueDO obj) {
    __db.beginTransaction();
    try {
      // The inherited logic runs inside this transaction, so its writes commit together or, if it
      // throws, roll back together.
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends KeyValueDO> obj) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getKeyValue(final String namespace, final KeyValueDO.Key key,
      final Continuation<? super KeyValueDO> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM key_value where namespace = ? AND `key` = ?", 2);
    _statement.bindString(1, namespace);
    _statement.bindString(2, key.name());
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // With false, no transaction is opened for this read; the cancellation signal lets a cancelled
    // coroutine abort the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // With no matching row the result is null; with several matching rows only the first is
        // read.
        if (!_cursor.moveToFirst()) return null;
        // Column lookups throw if a column is missing, and valueOf throws for a stored key name
        // that no Key constant has.
        return new KeyValueDO(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "namespace")),
            KeyValueDO.Key.valueOf(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "key"))),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "value")));
      } finally {
        // The finally block runs on every path, including the early null return, so the cursor is
        // always closed and the pooled query is always released.
        _cursor.close();
        _statement.release();
      }
    }, continuation);
  }

  @Override
  public Object removeKey(final KeyValueDO.Key key, final Continuation<? super Unit> continuation) {
    // The shared statement is acquired on each call and released in finally, so later calls can
    // reuse it.
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveKey.acquire();
      _stmt.bindString(1, key.name());
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfRemoveKey.release(_stmt);
      }
    }, continuation);
  }
}
