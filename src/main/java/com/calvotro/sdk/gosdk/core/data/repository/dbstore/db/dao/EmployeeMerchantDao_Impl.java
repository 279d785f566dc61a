/*
 * Maps EmployeeMerchantDO objects to and from rows of the employee_merchants table through Room.
 * The constructor builds two statement adapters on the given database. One inserts a row and skips
 * it on conflict. The other rewrites every column of the row matched by employeeId and merchantId.
 * The blocking insert, update and insertOrUpdate methods each run inside their own database
 * transaction, while the two lookups are suspending calls that read at most one row and rebuild
 * the object from it. The permissions list is stored as a single text value, converted by
 * DataTypeConverters in both directions.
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

import com.calvotro.sdk.gosdk.core.data.model.PermissionResponse;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.DataTypeConverters;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.EmployeeMerchantDO;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class EmployeeMerchantDao_Impl extends EmployeeMerchantDao {
  // Database that every adapter and query here runs against; the transaction calls in each write
  // method also go through it.
  private final RoomDatabase __db;

  // Shared insert statement; it binds ten values in the column order of its SQL.
  private final EntityInsertionAdapter<EmployeeMerchantDO> __insertionAdapterOfEmployeeMerchantDO;

  // Shared update statement; it binds ten SET values followed by two WHERE key values.
  private final EntityDeletionOrUpdateAdapter<EmployeeMerchantDO> __updateAdapterOfEmployeeMerchantDO;

  public EmployeeMerchantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the SQL from createQuery and calls bind once per object. The
    // placeholder numbers in bind must follow the column list, so adding a column means changing
    // both.
    this.__insertionAdapterOfEmployeeMerchantDO = new EntityInsertionAdapter<EmployeeMerchantDO>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row whose key already exists is left untouched and no error is raised;
        // Room then reports -1 as the row id for that object instead of a new id.
        return "INSERT OR IGNORE INTO `employee_merchants` (`employeeId`,`merchantId`,`accessToken`,`employee_name`,`employee_nickname`,`employee_email`,`isOwner`,`systemRole`,`roleName`,`permissions`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EmployeeMerchantDO value) {
        // Every nullable text field goes through the same check, because bindString cannot take
        // null; a null field is stored as SQL NULL.
        if (value.getEmployeeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getEmployeeId());
        }
        if (value.getMerchantId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMerchantId());
        }
        if (value.getAccessToken() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAccessToken());
        }
        if (value.getEmployee_name() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getEmployee_name());
        }
        if (value.getEmployee_nickname() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEmployee_nickname());
        }
        if (value.getEmployee_email() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getEmployee_email());
        }
        // The boolean is stored as an integer, with true as 1 and false as 0; the lookups below
        // turn any non-zero value back into true.
        final int _tmp = value.isOwner() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (value.getSystemRole() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getSystemRole());
        }
        if (value.getRoleName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getRoleName());
        }
        // The permissions list is flattened to one text value. If the converter yields null, the
        // column is NULL, and the lookups later pass that null back to toPermissionsList.
        final String _tmp_1 = DataTypeConverters.INSTANCE.fromPermissionsList(value.getPermissions());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfEmployeeMerchantDO = new EntityDeletionOrUpdateAdapter<EmployeeMerchantDO>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the pair employeeId and merchantId, and OR ABORT makes a constraint
        // failure abort the statement with an exception. The key values in SET and WHERE come from
        // the same object, so the key columns are written back unchanged and an update cannot move
        // a row to another key.
        return "UPDATE OR ABORT `employee_merchants` SET `employeeId` = ?,`merchantId` = ?,`accessToken` = ?,`employee_name` = ?,`employee_nickname` = ?,`employee_email` = ?,`isOwner` = ?,`systemRole` = ?,`roleName` = ?,`permissions` = ? WHERE `employeeId` = ? AND `merchantId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EmployeeMerchantDO value) {
        if (value.getEmployeeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getEmployeeId());
        }
        if (value.getMerchantId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMerchantId());
        }
        if (value.getAccessToken() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAccessToken());
        }
        if (value.getEmployee_name() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getEmployee_name());
        }
        if (value.getEmployee_nickname() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEmployee_nickname());
        }
        if (value.getEmployee_email() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getEmployee_email());
        }
        final int _tmp = value.isOwner() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (value.getSystemRole() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getSystemRole());
        }
        if (value.getRoleName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getRoleName());
        }
        final String _tmp_1 = DataTypeConverters.INSTANCE.fromPermissionsList(value.getPermissions());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        // Placeholders 11 and 12 repeat the key fields for the WHERE clause. If either is null,
        // the comparison with NULL matches no row, so nothing is updated and no error is raised.
        if (value.getEmployeeId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getEmployeeId());
        }
        if (value.getMerchantId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getMerchantId());
        }
      }
    };
  }

  @Override
  public long insert(final EmployeeMerchantDO data) {
    // Each write first checks that it is not inside a suspending Room transaction, then opens its
    // own transaction. setTransactionSuccessful is reached only when the statement returns, so an
    // exception leaves the transaction unmarked and endTransaction in finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when the conflict clause skipped the row.
      long _result = __insertionAdapterOfEmployeeMerchantDO.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends EmployeeMerchantDO> dataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element in list order, with -1 for each skipped element. All inserts
      // share one transaction, so an exception part way through also undoes the earlier inserts.
      List<Long> _result = __insertionAdapterOfEmployeeMerchantDO.insertAndReturnIdsList(dataList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EmployeeMerchantDO data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so a caller cannot tell whether any row matched the
      // key.
      __updateAdapterOfEmployeeMerchantDO.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends EmployeeMerchantDO> merchants) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once for each element inside the single transaction; a failure on any
      // element rolls back all of them.
      __updateAdapterOfEmployeeMerchantDO.handleMultiple(merchants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final EmployeeMerchantDO data) {
    // Whatever the base class method does, which may be several inserts and updates, runs in one
    // transaction, so its steps commit together or not at all. Unlike the plain writes, no
    // suspending-transaction check is made first.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends EmployeeMerchantDO> data) {
    __db.beginTransaction();
    try {
      // Same wrapping for the list variant: the whole list is handled in one transaction, and an
      // exception from any element discards every change.
      super.insertOrUpdate(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getEmployeeMerchant(final String accessToken,
      final Continuation<? super EmployeeMerchantDO> $completion) {
    // Looks up by accessToken. A null token binds NULL, and NULL never equals anything in SQL, so
    // the query then finds no row and the result is null.
    final String _sql = "SELECT * FROM employee_merchants WHERE accessToken = ?";
    // The statement comes from Room's shared pool, sized for one argument, and must be released
    // once the cursor is finished; the finally block below does this.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accessToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessToken);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The caller suspends while the callable runs, and the continuation is resumed with its value.
    // The false flag means no transaction is opened for this read, and the cancellation signal
    // lets a cancelled coroutine stop the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EmployeeMerchantDO>() {
      @Override
      public EmployeeMerchantDO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because the query uses SELECT *; a missing column throws
          // instead of reading the wrong value.
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfEmployeeNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_nickname");
          final int _cursorIndexOfEmployeeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_email");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
          final int _cursorIndexOfSystemRole = CursorUtil.getColumnIndexOrThrow(_cursor, "systemRole");
          final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "roleName");
          final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
          final EmployeeMerchantDO _result;
          // Only the first row is read. Any further matching rows are ignored, and an empty result
          // gives null.
          if (_cursor.moveToFirst()) {
            final String _tmpEmployeeId;
            if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
              _tmpEmployeeId = null;
            } else {
              _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
            }
            final String _tmpMerchantId;
            if (_cursor.isNull(_cursorIndexOfMerchantId)) {
              _tmpMerchantId = null;
            } else {
              _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            }
            final String _tmpAccessToken;
            if (_cursor.isNull(_cursorIndexOfAccessToken)) {
              _tmpAccessToken = null;
            } else {
              _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            }
            final String _tmpEmployee_name;
            if (_cursor.isNull(_cursorIndexOfEmployeeName)) {
              _tmpEmployee_name = null;
            } else {
              _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            }
            final String _tmpEmployee_nickname;
            if (_cursor.isNull(_cursorIndexOfEmployeeNickname)) {
              _tmpEmployee_nickname = null;
            } else {
              _tmpEmployee_nickname = _cursor.getString(_cursorIndexOfEmployeeNickname);
            }
            final String _tmpEmployee_email;
            if (_cursor.isNull(_cursorIndexOfEmployeeEmail)) {
              _tmpEmployee_email = null;
            } else {
              _tmpEmployee_email = _cursor.getString(_cursorIndexOfEmployeeEmail);
            }
            final boolean _tmpIsOwner;
            final int _tmp;
            // isOwner is read without a null check. 1 gives true, 0 gives false, and any other
            // non-zero number also gives true.
            _tmp = _cursor.getInt(_cursorIndexOfOwner);
            _tmpIsOwner = _tmp != 0;
            final String _tmpSystemRole;
            if (_cursor.isNull(_cursorIndexOfSystemRole)) {
              _tmpSystemRole = null;
            } else {
              _tmpSystemRole = _cursor.getString(_cursorIndexOfSystemRole);
            }
            final String _tmpRoleName;
            if (_cursor.isNull(_cursorIndexOfRoleName)) {
              _tmpRoleName = null;
            } else {
              _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
            }
            final String _tmpPermissions;
            if (_cursor.isNull(_cursorIndexOfPermissions)) {
              _tmpPermissions = null;
            } else {
              _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
            }
            // Turns the stored text back into the list. This runs for a null column as well, so
            // the converter decides what a missing value becomes.
            final List<PermissionResponse> _tmpPermissions_1 = DataTypeConverters.INSTANCE.toPermissionsList(_tmpPermissions);
            // The arguments must follow the constructor's parameter order, which matches the
            // column order used by both adapters.
            _result = new EmployeeMerchantDO(_tmpEmployeeId,_tmpMerchantId,_tmpAccessToken,_tmpEmployee_name,_tmpEmployee_nickname,_tmpEmployee_email,_tmpIsOwner,_tmpSystemRole,_tmpRoleName,_tmpPermissions_1);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the statement returned to the pool even when reading a column
          // or the converter throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getEmployeeMerchant(final String identityToken, final String merchantId,
      final Continuation<? super EmployeeMerchantDO> $completion) {
    // Same read path as the token lookup, but keyed by the employeeId and merchantId pair that the
    // update adapter also matches on; the first argument, identityToken, is bound to the
    // employeeId column.
    final String _sql = "SELECT * FROM employee_merchants WHERE employeeId = ? AND merchantId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (identityToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identityToken);
    }
    // The second placeholder takes merchantId. If either argument is null, the NULL comparison
    // fails and the call resolves to null.
    _argIndex = 2;
    if (merchantId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, merchantId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EmployeeMerchantDO>() {
      @Override
      public EmployeeMerchantDO call() throws Exception {
        // The query runs without a transaction, as in the token lookup, so the read sees whatever
        // is committed at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfEmployeeNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_nickname");
          final int _cursorIndexOfEmployeeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_email");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
          final int _cursorIndexOfSystemRole = CursorUtil.getColumnIndexOrThrow(_cursor, "systemRole");
          final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "roleName");
          final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
          final EmployeeMerchantDO _result;
          // Reads only the first matching row; when no row matches, the result is null rather than
          // an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpEmployeeId;
            if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
              _tmpEmployeeId = null;
            } else {
              _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
            }
            final String _tmpMerchantId;
            if (_cursor.isNull(_cursorIndexOfMerchantId)) {
              _tmpMerchantId = null;
            } else {
              _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            }
            final String _tmpAccessToken;
            if (_cursor.isNull(_cursorIndexOfAccessToken)) {
              _tmpAccessToken = null;
            } else {
              _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            }
            final String _tmpEmployee_name;
            if (_cursor.isNull(_cursorIndexOfEmployeeName)) {
              _tmpEmployee_name = null;
            } else {
              _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            }
            final String _tmpEmployee_nickname;
            if (_cursor.isNull(_cursorIndexOfEmployeeNickname)) {
              _tmpEmployee_nickname = null;
            } else {
              _tmpEmployee_nickname = _cursor.getString(_cursorIndexOfEmployeeNickname);
            }
            final String _tmpEmployee_email;
            if (_cursor.isNull(_cursorIndexOfEmployeeEmail)) {
              _tmpEmployee_email = null;
            } else {
              _tmpEmployee_email = _cursor.getString(_cursorIndexOfEmployeeEmail);
            }
            final boolean _tmpIsOwner;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOwner);
            _tmpIsOwner = _tmp != 0;
            final String _tmpSystemRole;
            if (_cursor.isNull(_cursorIndexOfSystemRole)) {
              _tmpSystemRole = null;
            } else {
              _tmpSystemRole = _cursor.getString(_cursorIndexOfSystemRole);
            }
            final String _tmpRoleName;
            if (_cursor.isNull(_cursorIndexOfRoleName)) {
              _tmpRoleName = null;
            } else {
              _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
            }
            final String _tmpPermissions;
            if (_cursor.isNull(_cursorIndexOfPermissions)) {
              _tmpPermissions = null;
            } else {
              _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
            }
            // Same conversion as in the token lookup; the shape of the rebuilt list is entirely up
            // to toPermissionsList.
            final List<PermissionResponse> _tmpPermissions_1 = DataTypeConverters.INSTANCE.toPermissionsList(_tmpPermissions);
            _result = new EmployeeMerchantDO(_tmpEmployeeId,_tmpMerchantId,_tmpAccessToken,_tmpEmployee_name,_tmpEmployee_nickname,_tmpEmployee_email,_tmpIsOwner,_tmpSystemRole,_tmpRoleName,_tmpPermissions_1);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports no converter classes for this DAO; the permissions column is instead converted by
  // direct calls on DataTypeConverters.INSTANCE.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
