/*
 * SQLite helper for one queue's task table, kept in a file named after the queue, for example
 * "uploads.db". A fresh database gets the base columns and is then run through onUpgrade from
 * version -1, so new and upgraded files reach the same version 4 schema with post_file. Reads go
 * through queryTasks with a fixed column map, while each insert and update runs in its own
 * transaction. buildStateSelection turns TaskState values into a parameterized IN clause that
 * countTasks and trimTasks use.
 */
package com.calvotro.taskqueue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;
import android.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TaskDatabase extends SQLiteOpenHelper {
    /**
     * Maps each exposed column name to itself; SQLiteQueryBuilder resolves requested projection
     * columns through it.
     */
    private static final Map<String, String> projectionMap;

    static {
        final Map<String, String> map = new HashMap<String, String>() {{
            put("_id", "_id");
            put("uri", "uri");
            put("method", "method");
            put("employee_id", "employee_id");
            put("post_data", "post_data");
            put("post_file", "post_file");
            put("state", "state");
            put("updated", "updated");
            put("tries", "tries");
            put("encrypted", "encrypted");
        }};
        projectionMap = Collections.unmodifiableMap(map);
    }

    private final String queue;

    TaskDatabase(final Context context, final String queue) {
        // Schema version 4; an older file runs onUpgrade, a newer one reaches onDowngrade and
        // fails.
        super(context, queue + ".db", null, 4);
        this.queue = queue;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // post_file is not created here, since onUpgrade adds it. Defaults fill columns that
        // enqueue leaves out: state PENDING, updated the current time, tries 0 and encrypted 0.
        // uri and method are NOT NULL, so insertOrThrow fails for a row without them.
        final String sql = String.format(Locale.US,
                "CREATE TABLE IF NOT EXISTS %s (" +
                        "%s INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "%s TEXT NOT NULL," +
                        "%s TEXT NOT NULL," +
                        "%s TEXT," +
                        "%s TEXT," +
                        "%s TEXT DEFAULT '%s'," +
                        "%s TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                        "%s INTEGER DEFAULT 0," +
                        "%s INTEGER DEFAULT 0);",
                "tasks", "_id", "uri", "method", "employee_id", "post_data",
                "state", TaskState.PENDING.name(), "updated", "tries", "encrypted");
        // The table must exist before the ALTER that onUpgrade runs next.
        db.execSQL(sql);

        // do any upgrades beyond the initial version
        this.onUpgrade(db, -1, 4);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Each step is guarded by the version that introduced it; both -1 from onCreate and any
        // pre-4 file add post_file, and a file already at 4 never reaches this method.
        if (oldVersion < 4) {
            this.upgradeV4_postfile(db);
        }
    }

    @Override
    public final void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Opening a file newer than version 4 therefore throws.
        throw new IllegalStateException(String.format(Locale.US,
                "Downgrade not allowed (old version: %d, new version: %d", oldVersion, newVersion));
    }

    /**
     * v4 adds the post file column.
     */
    private void upgradeV4_postfile(final SQLiteDatabase db) {
        final String format = "ALTER TABLE %s ADD COLUMN %s TEXT";
        db.execSQL(String.format(Locale.US, format, "tasks", "post_file"));
    }

    /**
     * Queries the tasks table through the projection map, with the given
     * projection, selection, arguments and sort order.
     */
    public final Cursor queryTasks(final String[] projection, final String selection,
                                   final String[] args, final String sortOrder) {
        // A new builder per call, restricted to the tasks table and the column map.
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("tasks");
        builder.setProjectionMap(projectionMap);

        final SQLiteDatabase db = this.getReadableDatabase();

        // No GROUP BY or HAVING; the caller owns the returned cursor and must close it.
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    public final long insertTask(final ContentValues values) {
        final SQLiteDatabase db = this.getWritableDatabase();
        // endTransaction in finally rolls back unless setTransactionSuccessful ran, so a failed
        // insert leaves nothing behind; the result is the new row id.
        db.beginTransaction();
        try {
            long result = db.insertOrThrow("tasks", null, values);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public final int updateTasks(final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Returns the number of rows changed; a null selection updates every row.
            int result = db.update("tasks", values, selection, selectionArgs);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public final int countTasks(final TaskState... states) {
        // No states gives an empty selection and no arguments.
        final Pair<String, String[]> pair = buildStateSelection(states);
        Cursor count = null;
        try {
            count = queryTasks(
                    new String[]{"count(*) AS count"},
                    pair.first,
                    pair.second,
                    null
            );
            // A missing cursor or row yields 0 instead of throwing.
            return count != null && count.moveToNext() ? count.getInt(0) : 0;
        } finally {
            if (count != null) {
                count.close();
            }
        }
    }

    /**
     * Keeps only the 1000 newest processed tasks by _id, deleting the rest, and reports whether
     * the statement ran.
     */
    public final boolean trimTasks(final int keepCount) {
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            final Pair<String, String[]> pair = buildStateSelection(TaskState.PROCESSED_STATES);
            // The inner select orders matching ids newest first and skips 1000 of them; LIMIT -1
            // means no limit in SQLite, so every remaining id is deleted. With 1200 processed
            // rows, the 200 lowest ids go.
            final String sqlFormat = "DELETE FROM %s WHERE %s IN " +
                    "(SELECT %s FROM %s WHERE %s " +
                    "ORDER BY %s DESC LIMIT -1 OFFSET %s)";
            final String sql = String.format(
                    Locale.US,
                    sqlFormat,
                    "tasks",
                    "_id",
                    "_id",
                    "tasks",
                    pair.first, // selection
                    "_id",
                    1000
            );
            // The selection's ? placeholders take the state names built by buildStateSelection.
            db.execSQL(sql, pair.second); // args
            return true;
        } catch (Exception e) {
            Log.e("taskqueue", "error trimming database", e);
        }
        return false;
    }

    @Override
    public final String toString() {
        return String.format(Locale.US, "%s{queue=%s}", this.getClass().getSimpleName(), this.queue);
    }

    final String getQueueName() {
        return queue;
    }

    /**
     * Builds "state IN (?,...)" with one placeholder per state and the state names as arguments,
     * so two states give "state IN (?,?)" and two names. The capacity states.length * 2 - 1 is
     * exactly the placeholder text length, 5 for three states. An empty array gives an empty
     * selection.
     */
    static Pair<String, String[]> buildStateSelection(final TaskState... states) {
        if (states.length <= 0) {
            return new Pair<String, String[]>("", new String[0]);
        }

        final StringBuilder sb = new StringBuilder(states.length * 2 - 1);
        final String[] args = new String[states.length];
        sb.append("?");
        args[0] = states[0].name();

        for (int i = 1; i < states.length; i++) {
            sb.append(",?");
            args[i] = states[i].name();
        }

        final String selection = "state IN (" + sb.toString() + ")";
        return new Pair<String, String[]>(selection, args);
    }

}
