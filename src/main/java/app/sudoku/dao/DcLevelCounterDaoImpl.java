/*
 * Stores and reads one counter row per complexity in the DcLevelCounter table, wrapping each
 * database call in RxJava types so the SQL runs only when the result is subscribed. The insertion
 * adapter turns a DcLevelCounter into an INSERT OR REPLACE, with the complexity written as text by
 * DatabaseConverters. get() binds the complexity string and maps the first matching row back
 * through the same converter instance. The text written for a complexity must therefore be what
 * parseGameComplexity reads back, or stored rows cannot be loaded.
 */
package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.game.DatabaseConverters;
import app.difficulty.Complexity;
import app.difficulty.DcLevelCounter;

import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public final class DcLevelCounterDaoImpl implements DcLevelCounterDao {
    public final RoomDatabase database;

    public final DatabaseConverters converters = new DatabaseConverters();

    public final EntityInsertionAdapter<DcLevelCounter> insertionAdapter;

    public DcLevelCounterDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DcLevelCounter>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a conflicting row be replaced instead of failing the insert.
                return "INSERT OR REPLACE INTO `DcLevelCounter` (`complexity`,`currentId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DcLevelCounter value) {
                // Placeholders are 1-based and follow the column list: the complexity text fills
                // the first ?, currentId the second.
                stmt.bindString(1, converters.formatGameComplexity(value.getComplexity()));
                stmt.bindLong(2, value.getCurrentId());
            }
        };
    }

    @Override
    public Completable insertLevelCounter(final DcLevelCounter data) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The insert gets its own transaction. If insert throws, setTransactionSuccessful
                // is skipped, endTransaction rolls back and the error reaches the Completable's
                // subscriber.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(data);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Maybe<DcLevelCounter> get(String complexity) {
        // The statement is acquired and bound when get() is called, not on subscription, so every
        // subscription to the returned Maybe reruns the same bound query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DcLevelCounter WHERE complexity = ?", 1);
        // A null argument binds SQL NULL, and "complexity = NULL" matches no row, so the Maybe
        // completes empty.
        if (complexity == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, complexity);
        }
        return Maybe.fromCallable(new Callable<DcLevelCounter>() {
            @Override
            public DcLevelCounter call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
                    final int _cursorIndexOfCurrentId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentId");
                    DcLevelCounter _result = null;
                    // Only the first row is read; with no row _result stays null, which makes
                    // Maybe.fromCallable complete without a value.
                    if (_cursor.moveToFirst()) {
                        final Complexity _tmpComplexity = converters.parseGameComplexity(_cursor.getString(_cursorIndexOfComplexity));
                        final int _tmpCurrentId = _cursor.getInt(_cursorIndexOfCurrentId);
                        _result = new DcLevelCounter(_tmpComplexity, _tmpCurrentId);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement goes back to the pool only when this callable is
            // garbage-collected, so it stays usable for repeated subscriptions.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
