/*
 * Implements the game DAO over a Room table of SudokuGame rows. It offers one transactional
 * whole-row update, two loaders that map full rows back into SudokuGame objects, and many
 * single-value queries (counts, minimum, maximum, latest timestamp or text). Every query acquires
 * a pooled RoomSQLiteQuery, binds its arguments, runs it through DBUtil.query, reads the cursor,
 * and releases both in a finally block; the blocking ones first assert they are not inside a
 * suspending transaction. The update adapter and both row loaders must agree on which SudokuGame
 * property belongs to which column, and one BytesConverter serves both directions for the command
 * stack. Most statistics keep to seasonId = 0 and split rows by whether dcDate is NULL.
 */
package storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Holds no state beyond the database and two helpers fixed at construction. The two Rx methods
 * defer their work until subscription, while every other method runs its query on the calling
 * thread.
 */
public final class SudokuGameDaoImpl implements GameDao {
    /**
     * Database that every query and the update run against; it also provides the transaction used
     * by updateGame.
     */
    public final RoomDatabase __db;
    /**
     * Builds and runs the UPDATE for one entity; only updateGame uses it, and always inside its
     * own transaction.
     */
    public final EntityDeletionOrUpdateAdapter<SudokuGame> __updateAdapterOfSudokuGame;
    /**
     * Shared by the write path and both read paths, so the command stack is turned into a blob and
     * back by the same object.
     */
    public final BytesConverter __bytesConverter = new BytesConverter();

    public SudokuGameDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Room compiles createQuery once and calls bind for each entity passed to handle, so the
        // SQL text and the bind order below must stay in step.
        this.__updateAdapterOfSudokuGame = new EntityDeletionOrUpdateAdapter<SudokuGame>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement with an error and
                // undo its changes. The 38 SET placeholders plus the id in the WHERE clause give
                // 39 parameters, which bind fills in order.
                return "UPDATE OR ABORT `SudokuGame` SET `type` = ?,`id` = ?,`seasonId` = ?,`levelId` = ?,`complexity` = ?,`state` = ?,`time` = ?,`lastPlayed` = ?,`hintsLeft` = ?,`cells` = ?,`solution` = ?,`dcDate` = ?,`target` = ?,`commandStack` = ?,`attempt` = ?,`mistakesLimit` = ?,`mistakesCount` = ?,`mistakesCountAll` = ?,`score` = ?,`scoreTime` = ?,`trendId` = ?,`trendValue` = ?,`hintsUsed` = ?,`hintsEnded` = ?,`hintsZero` = ?,`hintsAdd` = ?,`pauses` = ?,`erases` = ?,`undoes` = ?,`notesFilled` = ?,`misclicks` = ?,`pencilOn` = ?,`pencilOff` = ?,`rewardedCancel` = ?,`rewardedWatch` = ?,`countOfClicks` = ?,`countOfClicksFi` = ?,`zoomFieldAmount` = ? WHERE `id` = ?";
            }

            // Parameters are matched purely by position: the value bound at index n lands in the
            // nth column of the SET list, whatever the getter is called. Index 4 is levelId and
            // receives getDcDate, index 12 is dcDate and receives getTrendId, and index 21 is
            // trendId and receives getTrendName. The row loaders read those same columns back into
            // the same setters, so reordering one side without the other would swap values between
            // properties.
            @Override
            public void bind(final SupportSQLiteStatement statement, final SudokuGame value) {
                // Each nullable text property binds SQL NULL explicitly and keeps bindString for
                // non-null values; primitive getters are bound straight as longs.
                if (value.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getType());
                }
                // The id is also written into the SET list, so the row keeps its key; the same id
                // is bound again as the last parameter for the WHERE clause.
                statement.bindLong(2, value.getId());
                // seasonId is accessed as a field, not through a getter; the statistics queries
                // count only rows where it is 0.
                statement.bindLong(3, value.seasonId);
                statement.bindLong(4, value.getDcDate());
                if (value.getComplexity() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getComplexity());
                }
                if (value.getState() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getState());
                }
                statement.bindLong(7, value.getTime());
                statement.bindLong(8, value.getLastPlayed());
                statement.bindLong(9, value.getHintsLeft());
                if (value.getCells() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getCells());
                }
                if (value.getSolution() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSolution());
                }
                if (value.getTrendId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getTrendId());
                }
                if (value.getBoardType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getBoardType());
                }
                final byte[] _tmp;
                // The command stack is stored as bytes; a null result from the converter becomes
                // SQL NULL.
                _tmp = __bytesConverter.stringToBytes(value.getCommandStack());
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindBlob(14, _tmp);
                }
                // Positions 15 to 20 are attempt, mistakesLimit, mistakesCount, mistakesCountAll,
                // score and scoreTime, fed in that order from score, penalty, the two mistake
                // counts, elapsedSeconds and scoreTime.
                statement.bindLong(15, value.getScore());
                statement.bindLong(16, value.getPenalty());
                statement.bindLong(17, value.getMistakesCount());
                statement.bindLong(18, value.getMistakesCountAll());
                statement.bindLong(19, value.getElapsedSeconds());
                statement.bindLong(20, value.getScoreTime());
                if (value.getTrendName() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getTrendName());
                }
                if (value.getTrendValue() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getTrendValue());
                }
                statement.bindLong(23, value.getHintsUsed());
                statement.bindLong(24, value.getHintsEnded());
                statement.bindLong(25, value.getHintsZero());
                statement.bindLong(26, value.getHintsAdd());
                // Counters A to L fill positions 27 to 38 in order, which are the columns pauses
                // through zoomFieldAmount.
                statement.bindLong(27, value.getCounterA());
                statement.bindLong(28, value.getCounterB());
                statement.bindLong(29, value.getCounterC());
                statement.bindLong(30, value.getCounterD());
                statement.bindLong(31, value.getCounterE());
                statement.bindLong(32, value.getCounterF());
                statement.bindLong(33, value.getCounterG());
                statement.bindLong(34, value.getCounterH());
                statement.bindLong(35, value.getCounterI());
                statement.bindLong(36, value.getCounterJ());
                statement.bindLong(37, value.getCounterK());
                statement.bindLong(38, value.getCounterL());
                // The final parameter feeds WHERE `id` = ?; an id with no matching row updates
                // nothing and raises no error.
                statement.bindLong(39, value.getId());
            }
        };
    }

    /**
     * Loads every row whose dcDate column is set, as a one-shot Single. Nothing runs until
     * subscription, and each subscription reruns the query and builds a fresh list.
     */
    @Override
    public Single<List<SudokuGame>> observeGames() {
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL";
        // Acquired once when observeGames is called and shared by every subscription of the
        // returned Single; it goes back to the pool only when the callable is finalized, not after
        // each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
            @Override
            public List<SudokuGame> call() throws Exception {
                // An empty match produces an empty list, never null.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up by name once per run, so physical column order does
                    // not matter, but a renamed or missing column throws here before any row is
                    // read.
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
                    // Local names follow the setter each index feeds, not the column. levelId goes
                    // to setDcDate, dcDate to setTrendId, target to setBoardType, attempt to
                    // setScore, mistakesLimit to setPenalty, score to setElapsedSeconds and
                    // trendId to setTrendName, mirroring the update's positions.
                    final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed");
                    final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsLeft");
                    final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(_cursor, "cells");
                    final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(_cursor, "solution");
                    final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
                    final int _cursorIndexOfBoardType = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
                    final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(_cursor, "commandStack");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
                    final int _cursorIndexOfPenalty = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
                    final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
                    final int _cursorIndexOfMistakesCountAll = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCountAll");
                    final int _cursorIndexOfElapsedSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreTime");
                    final int _cursorIndexOfTrendName = CursorUtil.getColumnIndexOrThrow(_cursor, "trendId");
                    final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "trendValue");
                    final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsUsed");
                    final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsEnded");
                    final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsZero");
                    final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsAdd");
                    final int _cursorIndexOfCounterA = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
                    final int _cursorIndexOfCounterB = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
                    final int _cursorIndexOfCounterC = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
                    final int _cursorIndexOfCounterD = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
                    final int _cursorIndexOfCounterE = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
                    final int _cursorIndexOfCounterF = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
                    final int _cursorIndexOfCounterG = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
                    final int _cursorIndexOfCounterH = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
                    final int _cursorIndexOfCounterI = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
                    final int _cursorIndexOfCounterJ = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
                    final int _cursorIndexOfCounterK = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
                    final int _cursorIndexOfCounterL = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
                    // Sized from the row count so the list does not grow while it is filled.
                    final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SudokuGame _item;
                        _item = new SudokuGame();
                        _item.setType(_cursor.getString(_cursorIndexOfType));
                        // Integer columns are read with getInt, which keeps 32 bits, while time,
                        // lastPlayed and scoreTime use getLong.
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        _item.setDcDate(_cursor.getInt(_cursorIndexOfDcDate));
                        _item.setComplexity(_cursor.getString(_cursorIndexOfComplexity));
                        _item.setState(_cursor.getString(_cursorIndexOfState));
                        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _item.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
                        _item.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
                        _item.setCells(_cursor.getString(_cursorIndexOfCells));
                        _item.setSolution(_cursor.getString(_cursorIndexOfSolution));
                        _item.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
                        _item.setBoardType(_cursor.getString(_cursorIndexOfBoardType));
                        final byte[] _tmp;
                        // The raw blob is turned back into the command-stack string by the same
                        // converter the update used.
                        _tmp = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _item.setCommandStack(__bytesConverter.bytesToString(_tmp));
                        _item.setScore(_cursor.getInt(_cursorIndexOfScore));
                        _item.setPenalty(_cursor.getInt(_cursorIndexOfPenalty));
                        _item.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
                        _item.setMistakesCountAll(_cursor.getInt(_cursorIndexOfMistakesCountAll));
                        _item.setElapsedSeconds(_cursor.getInt(_cursorIndexOfElapsedSeconds));
                        _item.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
                        _item.setTrendName(_cursor.getString(_cursorIndexOfTrendName));
                        _item.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
                        _item.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
                        _item.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
                        _item.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
                        _item.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
                        _item.setCounterA(_cursor.getInt(_cursorIndexOfCounterA));
                        _item.setCounterB(_cursor.getInt(_cursorIndexOfCounterB));
                        _item.setCounterC(_cursor.getInt(_cursorIndexOfCounterC));
                        _item.setCounterD(_cursor.getInt(_cursorIndexOfCounterD));
                        _item.setCounterE(_cursor.getInt(_cursorIndexOfCounterE));
                        _item.setCounterF(_cursor.getInt(_cursorIndexOfCounterF));
                        _item.setCounterG(_cursor.getInt(_cursorIndexOfCounterG));
                        _item.setCounterH(_cursor.getInt(_cursorIndexOfCounterH));
                        _item.setCounterI(_cursor.getInt(_cursorIndexOfCounterI));
                        _item.setCounterJ(_cursor.getInt(_cursorIndexOfCounterJ));
                        _item.setCounterK(_cursor.getInt(_cursorIndexOfCounterK));
                        _item.setCounterL(_cursor.getInt(_cursorIndexOfCounterL));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed even when a column lookup or a setter throws; the statement is not
                    // released here, because later subscriptions reuse it.
                    _cursor.close();
                }
            }

            // Returns the pooled statement when the callable is garbage collected, which is the
            // only release point for this query.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the fastest completed time among season-0 rows with dcDate set, ignoring times under
     * 1000. For times 800, 1500 and 2400, 800 is filtered out and 1500 is returned. When nothing
     * qualifies, MIN yields a single NULL row, which becomes null.
     */
    @Override
    public Long findMinCompletedTime() {
        final String _sql = "SELECT MIN(time) FROM SudokuGame WHERE dcDate IS NOT NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's guard against running this blocking query from inside a suspending transaction;
        // the query then runs on the caller's thread.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            // An aggregate always returns one row, so the isNull check, not moveToFirst, is what
            // reports an empty match set.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor and then releases the statement, both in finally, so a read error
            // still returns the query to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the newest trendValue among completed season-0 rows with dcDate set whose trendId
     * column equals 'winrate', ordered by lastPlayed. When several rows share the top lastPlayed,
     * the query does not define which one is picked.
     */
    @Override
    public String findLastTrendValue() {
        final String _sql = "SELECT trendValue FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND trendId = 'winrate' ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts completed season-0 rows whose lastPlayed lies in [since, till], both ends inclusive,
     * with or without dcDate. For since 100 and till 200, rows at 100, 150 and 200 count as 3;
     * since greater than till gives 0.
     */
    @Override
    public int countCompletedInRange(final long since, final long till) {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND seasonId = 0 AND lastPlayed >= ? AND lastPlayed <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Placeholders are 1-based: the first ? is the lower bound and the second is the upper
        // bound.
        _statement.bindLong(_argIndex, since);
        _argIndex = 2;
        _statement.bindLong(_argIndex, till);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT always yields one row, so the else branch is only a fallback to 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the latest trendId column value among completed season-0 rows with dcDate set. The
     * IS NOT NULL filter means a null result only signals that no such row exists.
     */
    @Override
    public String findLastTrendId() {
        final String _sql = "SELECT trendId FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND trendId IS NOT NULL ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as findLastTrendId, but for rows with dcDate NULL, narrowed to one complexity and one
     * type.
     */
    @Override
    public String findLastTrendIdLocal(final String type, final String complexity) {
        final String _sql = "SELECT trendId FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'COMPLETED' AND complexity = ? AND type = ? AND trendId IS NOT NULL ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Arguments bind in SQL order, so complexity comes before type, the reverse of the
        // parameter list. A null argument binds NULL, and complexity = NULL is never true in SQL,
        // so no row matches and the method returns null.
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the most recent completed season-0 lastPlayed strictly before ts. For completions at
     * 100, 200 and 300 with ts 300, it returns 200; with ts at or below the earliest completion,
     * it returns null.
     */
    @Override
    public Long findLastPlayedBefore(final long ts) {
        final String _sql = "SELECT lastPlayed FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed < ? ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, ts);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Local counterpart of findMinCompletedTime: it looks at rows with dcDate NULL of the given
     * complexity and type, still ignoring times under 1000. A null argument matches nothing, so
     * the result is null.
     */
    @Override
    public Long findMinTimeLocal(final String type, final String complexity) {
        final String _sql = "SELECT MIN(time) FROM SudokuGame WHERE complexity = ? AND type = ? AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the highest positive value in the score column for completed local season-0 rows of
     * one complexity and type; by the bind positions, that column is written from
     * getElapsedSeconds. Rows at 0 or below are skipped, so if every match is 0 the result is null
     * rather than 0.
     */
    @Override
    public Integer findMaxScore(final String type, final String complexity) {
        final String _sql = "SELECT MAX(score) FROM SudokuGame WHERE complexity = ? AND type = ? AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND score > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    // Read with getInt, so the maximum comes back as a 32-bit value.
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts completed season-0 rows with lastPlayed strictly after since, with or without dcDate.
     * A row exactly at since is not counted, unlike the inclusive lower bound in
     * countCompletedInRange.
     */
    @Override
    public int countCompletedAfter(final long since) {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, since);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the lastPlayed of the newest completed season-0 row, or null when none exists; the
     * isNull check also covers a chosen row that stores NULL.
     */
    @Override
    public Long findLastPlayedCompleted() {
        final String _sql = "SELECT lastPlayed FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the full row of the most recently played game that is completed or interrupted,
     * across all seasons and regardless of dcDate. It maps columns to setters with the same
     * pairing as observeGames.
     */
    @Override
    public SudokuGame findLastFinishedGame() {
        final String _sql = "SELECT * FROM SudokuGame WHERE state IN ('COMPLETED','INTERRUPTED') ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Looked up before moveToFirst, so a missing column throws even when no finished game
            // exists.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
            final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
            final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed");
            final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsLeft");
            final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(_cursor, "cells");
            final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(_cursor, "solution");
            final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
            final int _cursorIndexOfBoardType = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
            final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(_cursor, "commandStack");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
            final int _cursorIndexOfPenalty = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
            final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
            final int _cursorIndexOfMistakesCountAll = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCountAll");
            final int _cursorIndexOfElapsedSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreTime");
            final int _cursorIndexOfTrendName = CursorUtil.getColumnIndexOrThrow(_cursor, "trendId");
            final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "trendValue");
            final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsUsed");
            final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsEnded");
            final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsZero");
            final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsAdd");
            final int _cursorIndexOfCounterA = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
            final int _cursorIndexOfCounterB = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
            final int _cursorIndexOfCounterC = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
            final int _cursorIndexOfCounterD = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
            final int _cursorIndexOfCounterE = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
            final int _cursorIndexOfCounterF = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
            final int _cursorIndexOfCounterG = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
            final int _cursorIndexOfCounterH = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
            final int _cursorIndexOfCounterI = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
            final int _cursorIndexOfCounterJ = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
            final int _cursorIndexOfCounterK = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
            final int _cursorIndexOfCounterL = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
            final SudokuGame _result;
            // LIMIT 1 leaves at most one row; moveToFirst returning false means no finished game,
            // and the method then returns null.
            if (_cursor.moveToFirst()) {
                _result = new SudokuGame();
                _result.setType(_cursor.getString(_cursorIndexOfType));
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                _result.setDcDate(_cursor.getInt(_cursorIndexOfDcDate));
                _result.setComplexity(_cursor.getString(_cursorIndexOfComplexity));
                _result.setState(_cursor.getString(_cursorIndexOfState));
                _result.setTime(_cursor.getLong(_cursorIndexOfTime));
                _result.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
                _result.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
                _result.setCells(_cursor.getString(_cursorIndexOfCells));
                _result.setSolution(_cursor.getString(_cursorIndexOfSolution));
                _result.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
                _result.setBoardType(_cursor.getString(_cursorIndexOfBoardType));
                final byte[] _tmp;
                _tmp = _cursor.getBlob(_cursorIndexOfCommandStack);
                // Uses the shared converter, as the update does, so the command stack restored
                // here matches what was stored.
                _result.setCommandStack(__bytesConverter.bytesToString(_tmp));
                _result.setScore(_cursor.getInt(_cursorIndexOfScore));
                _result.setPenalty(_cursor.getInt(_cursorIndexOfPenalty));
                _result.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
                _result.setMistakesCountAll(_cursor.getInt(_cursorIndexOfMistakesCountAll));
                _result.setElapsedSeconds(_cursor.getInt(_cursorIndexOfElapsedSeconds));
                _result.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
                _result.setTrendName(_cursor.getString(_cursorIndexOfTrendName));
                _result.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
                _result.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
                _result.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
                _result.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
                _result.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
                _result.setCounterA(_cursor.getInt(_cursorIndexOfCounterA));
                _result.setCounterB(_cursor.getInt(_cursorIndexOfCounterB));
                _result.setCounterC(_cursor.getInt(_cursorIndexOfCounterC));
                _result.setCounterD(_cursor.getInt(_cursorIndexOfCounterD));
                _result.setCounterE(_cursor.getInt(_cursorIndexOfCounterE));
                _result.setCounterF(_cursor.getInt(_cursorIndexOfCounterF));
                _result.setCounterG(_cursor.getInt(_cursorIndexOfCounterG));
                _result.setCounterH(_cursor.getInt(_cursorIndexOfCounterH));
                _result.setCounterI(_cursor.getInt(_cursorIndexOfCounterI));
                _result.setCounterJ(_cursor.getInt(_cursorIndexOfCounterJ));
                _result.setCounterK(_cursor.getInt(_cursorIndexOfCounterK));
                _result.setCounterL(_cursor.getInt(_cursorIndexOfCounterL));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses MAX over lastPlayed rather than ORDER BY with LIMIT, so an empty match still gives one
     * NULL row, which becomes null. Only completed season-0 rows after the given time with
     * mistakesCountAll above 0 count. For after 100 and rows with mistakes at 90 and 150, it
     * returns 150.
     */
    @Override
    public Long findLastPlayedWithMistakes(final long after) {
        final String _sql = "SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > ? AND mistakesCountAll > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, after);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Local counterpart of findLastTrendValue, limited to rows with dcDate NULL of one complexity
     * and one type; complexity binds first, and a null argument yields null.
     */
    @Override
    public String findLastTrendValueLocal(final String type, final String complexity) {
        final String _sql = "SELECT trendValue FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'COMPLETED' AND complexity = ? AND type = ? AND trendId = 'winrate' ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts completed plus interrupted local season-0 rows of one complexity and type; a null
     * argument makes the equality test fail, which yields 0.
     */
    @Override
    public int countFinishedLocal(final String type, final String complexity) {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state IN ('COMPLETED','INTERRUPTED') AND seasonId = 0 AND dcDate IS NULL AND complexity = ? AND type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the latest lastPlayed among interrupted season-0 rows, or null when there are none,
     * since MAX over no rows is NULL.
     */
    @Override
    public Long findLastInterruptedTime() {
        final String _sql = "SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'INTERRUPTED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts completed season-0 rows with mistakesCountAll exactly 0, with or without dcDate.
     */
    @Override
    public int countPerfectCompleted() {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts every row in the table, with no state, season or dcDate filter, so in-progress games
     * are included.
     */
    @Override
    public int countAllGames() {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts completed and interrupted season-0 rows with dcDate set, across all complexities and
     * types.
     */
    @Override
    public int countFinishedSynced() {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state IN ('COMPLETED','INTERRUPTED') AND seasonId = 0 AND dcDate IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deferred: nothing touches the database until the Completable is subscribed, and each
     * subscription repeats the same update of the captured game.
     */
    @Override
    public Completable updateGame(final SudokuGame game) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The adapter's statement runs inside an explicit transaction, and
                // setTransactionSuccessful before endTransaction is what commits it. If handle
                // throws, that call is skipped, the change is rolled back, and the error reaches
                // the subscriber.
                __db.beginTransaction();
                try {
                    __updateAdapterOfSudokuGame.handle(game);
                    __db.setTransactionSuccessful();
                    // fromCallable ignores the returned value; the Completable completes once the
                    // transaction has ended.
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }
}
