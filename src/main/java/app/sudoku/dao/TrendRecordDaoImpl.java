/*
 * Saves, replaces, reads and deletes TrendRecord rows, each one a named value stored as an
 * integer, a real number and a string, plus a timePoint. Two writers share one INSERT OR REPLACE
 * statement: replaceTrendRecord runs it at once on the calling thread, and insertTrendRecord wraps
 * it in a Completable that runs on subscription. Lookup by name is likewise offered both ways:
 * getTrendRecord blocks and returns the row or null, while get returns a Maybe that is empty when
 * no row matches. The delete also runs as a Completable, and every write runs in its own
 * transaction on the RoomDatabase.
 */
package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import app.difficulty.TrendRecord;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room data access object for TrendRecord rows, matched by their name column.
 */
public final class TrendRecordDaoImpl implements TrendRecordDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<TrendRecord> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<TrendRecord> updateAdapter;

    public final SharedSQLiteStatement deleteStatement;

    public TrendRecordDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TrendRecord>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE removes any existing row that clashes on a unique or primary key
                // before inserting, so saving a record under an existing key overwrites it and
                // does not fail.
                return "INSERT OR REPLACE INTO `TrendRecord` (`name`,`valueNumeric`,`valueReal`,`valueString`,`timePoint`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TrendRecord value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                stmt.bindLong(2, value.getValueNumeric());
                // The real value is bound as a double here but read back with getFloat, so a value
                // comes back at float precision.
                stmt.bindDouble(3, value.getValueReal());
                if (value.getValueString() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getValueString());
                }
                stmt.bindLong(5, value.getTimePoint());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TrendRecord>(database) {
            @Override
            public String createQuery() {
                // Both the SET list and the WHERE clause use the entity's name, so this rewrites
                // the other columns of the row with that same name.
                return "UPDATE OR ABORT `TrendRecord` SET `name` = ?,`valueNumeric` = ?,`valueReal` = ?,`valueString` = ?,`timePoint` = ? WHERE `name` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TrendRecord value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                stmt.bindLong(2, value.getValueNumeric());
                stmt.bindDouble(3, value.getValueReal());
                if (value.getValueString() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getValueString());
                }
                stmt.bindLong(5, value.getTimePoint());
                // Slot 6 is the WHERE name; a null name binds NULL, which matches no row, so
                // nothing is updated.
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes by name; a null name matches nothing, because SQL equality is never true
                // for NULL.
                return "DELETE FROM TrendRecord WHERE name = ?";
            }
        };
    }

    @Override
    public void replaceTrendRecord(TrendRecord tr) {
        // Blocking path: fails fast when called inside a suspending transaction, where this
        // blocking transaction must not run.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The insert statement replaces rather than aborts, so this writes or overwrites the
            // row with the record's key.
            this.insertionAdapter.insert(tr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public TrendRecord getTrendRecord(String name) {
        // Synchronous lookup: the query runs on the calling thread and the pooled statement is
        // released in finally as soon as the cursor is read.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TrendRecord WHERE name = ?", 1);
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfValueNumeric = CursorUtil.getColumnIndexOrThrow(_cursor, "valueNumeric");
            int _cursorIndexOfValueReal = CursorUtil.getColumnIndexOrThrow(_cursor, "valueReal");
            int _cursorIndexOfValueString = CursorUtil.getColumnIndexOrThrow(_cursor, "valueString");
            int _cursorIndexOfTimePoint = CursorUtil.getColumnIndexOrThrow(_cursor, "timePoint");
            TrendRecord _result = null;
            // Only the first row is mapped, so an unknown or null name returns null instead of
            // throwing.
            if (_cursor.moveToFirst()) {
                String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                long _tmpValueNumeric;
                _tmpValueNumeric = _cursor.getLong(_cursorIndexOfValueNumeric);
                float _tmpValueReal;
                // getFloat narrows the stored real to a float before it reaches the TrendRecord
                // constructor.
                _tmpValueReal = _cursor.getFloat(_cursorIndexOfValueReal);
                String _tmpValueString;
                _tmpValueString = _cursor.getString(_cursorIndexOfValueString);
                long _tmpTimePoint;
                _tmpTimePoint = _cursor.getLong(_cursorIndexOfTimePoint);
                _result = new TrendRecord(_tmpName, _tmpValueNumeric, _tmpValueReal, _tmpValueString, _tmpTimePoint);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike get, this path gives the statement back right away, because it is used once
            // and never again.
            _statement.release();
        }
    }

    @Override
    public Completable insertTrendRecord(final TrendRecord trendRecord) {
        // Same insert or replace as replaceTrendRecord, but deferred until subscription, with any
        // SQL error reported through onError.
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(trendRecord);
                    // Marked successful before returning, so the commit happens in endTransaction
                    // in finally; an exception skips this line and rolls back.
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable delete(final String name) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                // The shared delete statement is borrowed per call and returned in finally after
                // the transaction ends.
                SupportSQLiteStatement _stmt = deleteStatement.acquire();
                if (name == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, name);
                }
                database.beginTransaction();
                try {
                    // The number of deleted rows is ignored, so deleting an absent name completes
                    // normally.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    deleteStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Maybe<TrendRecord> get(final String name) {
        final String _sql = "SELECT * FROM TrendRecord WHERE name = ?";
        // Bound now, queried when subscribed; the bound statement stays held until finalize
        // releases it, so repeated subscriptions rerun the same lookup.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // Returning null makes the Maybe complete empty, so subscribers see no value rather than a
        // null when the name has no row.
        return Maybe.fromCallable(new Callable<TrendRecord>() {
            public TrendRecord call() throws Exception {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfValueNumeric = CursorUtil.getColumnIndexOrThrow(_cursor, "valueNumeric");
                    int _cursorIndexOfValueReal = CursorUtil.getColumnIndexOrThrow(_cursor, "valueReal");
                    int _cursorIndexOfValueString = CursorUtil.getColumnIndexOrThrow(_cursor, "valueString");
                    int _cursorIndexOfTimePoint = CursorUtil.getColumnIndexOrThrow(_cursor, "timePoint");
                    TrendRecord _result = null;
                    if (_cursor.moveToFirst()) {
                        String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        long _tmpValueNumeric;
                        _tmpValueNumeric = _cursor.getLong(_cursorIndexOfValueNumeric);
                        float _tmpValueReal;
                        _tmpValueReal = _cursor.getFloat(_cursorIndexOfValueReal);
                        String _tmpValueString;
                        _tmpValueString = _cursor.getString(_cursorIndexOfValueString);
                        long _tmpTimePoint;
                        _tmpTimePoint = _cursor.getLong(_cursorIndexOfTimePoint);
                        _result = new TrendRecord(_tmpName, _tmpValueNumeric, _tmpValueReal, _tmpValueString, _tmpTimePoint);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
