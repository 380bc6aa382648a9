/*
 * Reads and writes Achievement rows through Room, and wraps each operation in a lazy RxJava type,
 * so no SQL runs until a caller subscribes. Writes run inside a transaction. Inserts bind all
 * fourteen columns through one insertion adapter, and progress updates reuse one shared compiled
 * statement that is acquired and released on each call. Each read builds a pooled RoomSQLiteQuery
 * when the method is called, runs it in a callable over a cursor, and returns the query to the
 * pool when that callable is finalized.
 */
package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrafen.sudoku.achievement.Achievement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public final class AchievementDaoImpl implements AchievementDao {
    /**
     * Every callable below queries this database, and both writes open and end their transactions
     * on it.
     */
    public final RoomDatabase database;

    /**
     * Its bind fills the placeholders in the same column order that createQuery lists.
     */
    public final EntityInsertionAdapter<Achievement> insertionAdapter;

    /**
     * One compiled UPDATE reused across calls. Acquire hands out the statement and release gives
     * it back, so updateProgress releases it on every path.
     */
    public final SharedSQLiteStatement updateProgressStatement;

    public AchievementDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Achievement>(database) {
            @Override
            public String createQuery() {
                // With OR ABORT, a row that breaks a uniqueness constraint fails the insert with a
                // constraint error instead of replacing the stored row.
                return "INSERT OR ABORT INTO `Achievement` (`id`,`name`,`nameRes`,`iconRes`,`condition`,`displayProgress`,`category`,`points`,`position`,`target`,`progress`,`state`,`date`,`level`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Achievement value) {
                // Indexes are 1-based and follow the column list above, so id is 1 and level is
                // 14. bindString rejects null, so every string getter here except getDate must
                // return a value.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getName());
                stmt.bindString(3, value.getNameRes());
                stmt.bindString(4, value.getIconRes());
                stmt.bindString(5, value.getCondition());
                // SQLite has no boolean type, so true is stored as 1 and false as 0. readList
                // turns any nonzero value back into true.
                stmt.bindLong(6, value.getDisplayProgress() ? 1 : 0);
                stmt.bindString(7, value.getCategory());
                stmt.bindLong(8, value.getPoints());
                stmt.bindLong(9, value.getPosition());
                stmt.bindLong(10, value.getTarget());
                stmt.bindLong(11, value.getProgress());
                stmt.bindLong(12, value.getState());
                // Date is the only column bound with an explicit NULL.
                if (value.getDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDate());
                }
                stmt.bindLong(14, value.getLevel());
            }
        };
        this.updateProgressStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Achievement SET progress = ?, state = ?, date = ?  WHERE id = ?";
            }
        };
    }

    @Override
    public Completable insertAchievement(final Achievement data) {
        // The returned value is ignored; the Completable completes once call returns and errors if
        // it throws.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                // If insert throws, setTransactionSuccessful is skipped, endTransaction rolls the
                // row back, and the exception reaches the subscriber.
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
    public Completable updateProgress(final String id, final int progress, final int state, final String date) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = updateProgressStatement.acquire();
                _stmt.bindLong(1, progress);
                _stmt.bindLong(2, state);
                if (date == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, date);
                }
                // A null id binds NULL, and WHERE id = NULL matches no row in SQL, so the update
                // changes nothing.
                if (id == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindString(4, id);
                }
                database.beginTransaction();
                try {
                    // The changed-row count is dropped, so an unknown id completes without error.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    // The statement goes back to the pool only after the transaction has ended,
                    // and this happens even when the update throws.
                    updateProgressStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<List<Achievement>> get() {
        // Only the query is acquired here. readList runs it on each subscription.
        return RxRoom.createSingle(readList(RoomSQLiteQuery.acquire("SELECT * FROM Achievement ORDER BY position ASC", 0)));
    }

    @Override
    public Single<List<Achievement>> getUnfinishedAchievements() {
        // Leaves out rows whose state is 2.
        return RxRoom.createSingle(readList(RoomSQLiteQuery.acquire("SELECT * FROM Achievement WHERE state != 2 ORDER BY position ASC", 0)));
    }

    @Override
    public Single<List<String>> getAchievementConditions() {
        // DISTINCT returns each condition once, even when several rows share it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT condition FROM Achievement ORDER BY position ASC", 0);
        return RxRoom.createSingle(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // A NULL condition is added as a null entry, not skipped.
                        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is released only when the callable is garbage-collected, so the Single
                // can be subscribed several times against the same statement.
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<Integer> getCount() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Achievement", 0);
        // Maybe.fromCallable completes empty when call returns null. COUNT(*) always yields one
        // row, so an empty table emits 0.
        return Maybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    Integer _result = null;
                    // The null check keeps getInt from reading a NULL as 0.
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getInt(0);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Maps every row of a query that selects all Achievement columns into an Achievement. get and
     * getUnfinishedAchievements differ only in the query they pass in.
     */
    private Callable<List<Achievement>> readList(final RoomSQLiteQuery _statement) {
        return new Callable<List<Achievement>>() {
            @Override
            public List<Achievement> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Indexes are looked up by name on each run, so the column order of SELECT *
                    // does not matter. A missing column throws IllegalArgumentException.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfNameRes = CursorUtil.getColumnIndexOrThrow(_cursor, "nameRes");
                    final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(_cursor, "iconRes");
                    final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
                    final int _cursorIndexOfDisplayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "displayProgress");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    // The list is sized to the row count, and an empty table gives an empty list
                    // rather than an error.
                    final List<Achievement> _result = new ArrayList<Achievement>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Arguments follow the table's column order. Date is the only column read
                        // with a null check, matching how bind writes it.
                        final Achievement _item = new Achievement(
                                _cursor.getString(_cursorIndexOfId),
                                _cursor.getString(_cursorIndexOfName),
                                _cursor.getString(_cursorIndexOfNameRes),
                                _cursor.getString(_cursorIndexOfIconRes),
                                _cursor.getString(_cursorIndexOfCondition),
                                _cursor.getInt(_cursorIndexOfDisplayProgress) != 0,
                                _cursor.getString(_cursorIndexOfCategory),
                                _cursor.getInt(_cursorIndexOfPoints),
                                _cursor.getInt(_cursorIndexOfPosition),
                                _cursor.getInt(_cursorIndexOfTarget),
                                _cursor.getInt(_cursorIndexOfProgress),
                                _cursor.getInt(_cursorIndexOfState),
                                _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate),
                                _cursor.getInt(_cursorIndexOfLevel));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
    }
}
