package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.converter.game.DatabaseConverters;
import app.season.SudokuGame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.AsyncMaybe;
import rx.AsyncSingle;

// Room-backed implementation of the game DAO.
public final class SudokuGameDaoImpl implements SudokuGameDao {
    public final RoomDatabase __db;

    public final EntityDeletionOrUpdateAdapter<SudokuGame> __updateAdapterOfSudokuGame;

    public final SharedSQLiteStatement __preparedStmtOfUpdateScoreTrend;

    public final DatabaseConverters __databaseConverters = new DatabaseConverters();

    @Override
    public Long getLastDcInterruptedPlayed() {
        // MAX over zero matching rows still yields one row whose value is NULL, so an empty match
        // comes back as null rather than as a missing row.
        final String _sql = "SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'INTERRUPTED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This query runs on the calling thread, so Room's check fails fast if a suspending
        // transaction is open; call this off the main thread.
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

    @Override
    public AsyncMaybe<Integer> countRegularByComplexity(String complexity) {
        // Binding happens now, when the method is called, not on subscription, so later
        // subscribers see the complexity passed at this call.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null complexity binds SQL NULL, and "complexity = NULL" matches no row, so the count
        // is 0 rather than a count of rows with no complexity.
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        // The statement is captured by the callable and may be run once per subscription, so it
        // cannot be released after the first run.
        return AsyncMaybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement goes back only when the callable is garbage-collected, because
            // that is the first point at which no subscriber can reuse it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public AsyncMaybe<Integer> countCompletedSince(String complexity, long since) {
        // The comparison on lastPlayed is strict, so a game whose lastPlayed equals since is not
        // counted.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'COMPLETED' AND complexity = ? AND lastPlayed > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        // Parameters are 1-based and follow the order of the ? marks: complexity first, then
        // since.
        _argIndex = 2;
        _statement.bindLong(_argIndex, since);
        return AsyncMaybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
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

    @Override
    public AsyncMaybe<Integer> countCompletedRegularByComplexity(String complexity) {
        // This counts only COMPLETED games. countFinishedRegular also counts INTERRUPTED ones
        // under the same filters.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return AsyncMaybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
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

    @Override
    public AsyncMaybe<Long> getBestTimeRegular(String complexity) {
        // Rows with a time below 1000 are skipped. Ascending order with LIMIT 1 returns the
        // smallest remaining time. For example, among times 800, 1200 and 1500, the result is
        // 1200.
        final String _sql = "SELECT time FROM SudokuGame WHERE complexity = ? AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return AsyncMaybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Long _result;
                    // If no row passes the filters, the cursor is empty and the result is null,
                    // the same as for a NULL column.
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
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public AsyncMaybe<Integer> sumNotesFilled() {
        // There is no WHERE clause, so this sums notesFilled over every game, whatever its
        // seasonId, dcDate or state. Over an empty table, SUM yields NULL and the result is null.
        final String _sql = "SELECT SUM(notesFilled) FROM SudokuGame";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return AsyncMaybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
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

    @Override
    public int countDcCompletedNow() {
        // There is no seasonId filter, so completed games with a dcDate are counted across all
        // seasons.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT always produces exactly one row. The 0 branch only keeps the primitive return
            // type well defined.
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

    @Override
    public int countCompletedSinceRegular(String complexity, long since) {
        // This is the same query as countCompletedSince, run synchronously on the caller's thread.
        // It returns a primitive int instead of a deferred result.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'COMPLETED' AND complexity = ? AND lastPlayed > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        _argIndex = 2;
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

    @Override
    public void delete(SudokuGame game) {
        // The adapter call is wrapped in its own transaction. If handle throws,
        // setTransactionSuccessful is skipped, and endTransaction rolls the change back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfSudokuGame.handle(game);
            // This must come before endTransaction, or the work done by handle is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public AsyncMaybe<Integer> countFinishedRegular(String complexity) {
        // A NULL state does not match IN, so such rows are never counted here.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return AsyncMaybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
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

    @Override
    public AsyncSingle<List<SudokuGame>> getActiveGamesForSeason(int seasonId) {
        // The state filter keeps only games that are not finished or invalid. A row whose state is
        // NULL is also dropped, since NOT IN on NULL is not true. Newest lastPlayed comes first.
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NULL AND state NOT IN ('COMPLETED','INTERRUPTED','INVALID') AND seasonId = ? ORDER BY lastPlayed DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int seasonId is widened and bound as a long. Unlike the other queries, seasonId here
        // is not fixed at 0.
        _statement.bindLong(_argIndex, seasonId);
        // RxRoom.createSingle signals an error when the callable returns null. This callable
        // always returns a list, possibly empty, so the Single always emits a value.
        return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
            @Override
            public List<SudokuGame> call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run, not per row.
                    // getColumnIndexOrThrow throws if the table lacks a column, so renaming a
                    // field in the entity must be matched here.
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
                    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    // The column is named "time" but is stored through setTimeSpent.
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed");
                    final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsLeft");
                    final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(_cursor, "cells");
                    final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(_cursor, "solution");
                    final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
                    final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
                    final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(_cursor, "commandStack");
                    // The column is named "attempt" but is stored through setAttemptCount.
                    final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
                    final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
                    final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
                    final int _cursorIndexOfMistakesCountAll = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCountAll");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreTime");
                    final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(_cursor, "trendId");
                    final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "trendValue");
                    final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsUsed");
                    final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsEnded");
                    final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsZero");
                    final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsAdd");
                    final int _cursorIndexOfPauses = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
                    final int _cursorIndexOfErases = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
                    final int _cursorIndexOfUndoes = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
                    final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
                    final int _cursorIndexOfMisclicks = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
                    final int _cursorIndexOfPencilOn = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
                    final int _cursorIndexOfPencilOff = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
                    final int _cursorIndexOfRewardedCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
                    final int _cursorIndexOfRewardedWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
                    final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
                    final int _cursorIndexOfCountOfClicksFi = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
                    final int _cursorIndexOfZoomFieldAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
                    // The capacity is sized to the row count, so the list never grows while rows
                    // are added.
                    final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row. An
                    // empty result yields an empty list, never null.
                    while(_cursor.moveToNext()) {
                        final SudokuGame _item;
                        final String _tmpType;
                        // getString returns null for a NULL column, and getInt or getLong return
                        // 0. So NULL numeric columns arrive as 0 and cannot be told apart from a
                        // stored 0.
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item = new SudokuGame();
                        _item.setType(_tmpType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        // seasonId is assigned to the field directly, while every other column
                        // goes through a setter.
                        _item.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        _item.setLevelId(_tmpLevelId);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        // complexity, state and target are stored as text and parsed back through
                        // the shared converters. Stored text the parser does not accept reaches it
                        // unchanged.
                        _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        final long _tmpTimeSpent;
                        _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTimeSpent(_tmpTimeSpent);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        _item.setLastPlayed(_tmpLastPlayed);
                        final int _tmpHintsLeft;
                        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
                        _item.setHintsLeft(_tmpHintsLeft);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        // The cells text is parsed by a separate converter, not the shared
                        // converters instance.
                        _item.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        final String _tmpSolution;
                        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
                        _item.setSolution(_tmpSolution);
                        final String _tmpDcDate;
                        // The WHERE clause requires dcDate IS NULL, so every game returned here
                        // gets a null dcDate.
                        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
                        _item.setDcDate(_tmpDcDate);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        // commandStack is stored as a blob and rebuilt by the converters on every
                        // read.
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        final int _tmpAttemptCount;
                        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
                        _item.setAttemptCount(_tmpAttemptCount);
                        final int _tmpMistakesLimit;
                        _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
                        _item.setMistakesLimit(_tmpMistakesLimit);
                        final int _tmpMistakesCount;
                        _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
                        _item.setMistakesCount(_tmpMistakesCount);
                        final int _tmpMistakesCountAll;
                        _tmpMistakesCountAll = _cursor.getInt(_cursorIndexOfMistakesCountAll);
                        _item.setMistakesCountAll(_tmpMistakesCountAll);
                        final int _tmpScore;
                        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                        _item.setScore(_tmpScore);
                        final long _tmpScoreTime;
                        _tmpScoreTime = _cursor.getLong(_cursorIndexOfScoreTime);
                        _item.setScoreTime(_tmpScoreTime);
                        final String _tmpTrendId;
                        _tmpTrendId = _cursor.getString(_cursorIndexOfTrendId);
                        _item.setTrendId(_tmpTrendId);
                        final String _tmpTrendValue;
                        _tmpTrendValue = _cursor.getString(_cursorIndexOfTrendValue);
                        _item.setTrendValue(_tmpTrendValue);
                        final int _tmpHintsUsed;
                        _tmpHintsUsed = _cursor.getInt(_cursorIndexOfHintsUsed);
                        _item.setHintsUsed(_tmpHintsUsed);
                        final int _tmpHintsEnded;
                        _tmpHintsEnded = _cursor.getInt(_cursorIndexOfHintsEnded);
                        _item.setHintsEnded(_tmpHintsEnded);
                        final int _tmpHintsZero;
                        _tmpHintsZero = _cursor.getInt(_cursorIndexOfHintsZero);
                        _item.setHintsZero(_tmpHintsZero);
                        final int _tmpHintsAdd;
                        _tmpHintsAdd = _cursor.getInt(_cursorIndexOfHintsAdd);
                        _item.setHintsAdd(_tmpHintsAdd);
                        final int _tmpPauses;
                        _tmpPauses = _cursor.getInt(_cursorIndexOfPauses);
                        _item.setPauses(_tmpPauses);
                        final int _tmpErases;
                        _tmpErases = _cursor.getInt(_cursorIndexOfErases);
                        _item.setErases(_tmpErases);
                        final int _tmpUndoes;
                        _tmpUndoes = _cursor.getInt(_cursorIndexOfUndoes);
                        _item.setUndoes(_tmpUndoes);
                        final int _tmpNotesFilled;
                        _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
                        _item.setNotesFilled(_tmpNotesFilled);
                        final int _tmpMisclicks;
                        _tmpMisclicks = _cursor.getInt(_cursorIndexOfMisclicks);
                        _item.setMisclicks(_tmpMisclicks);
                        final int _tmpPencilOn;
                        _tmpPencilOn = _cursor.getInt(_cursorIndexOfPencilOn);
                        _item.setPencilOn(_tmpPencilOn);
                        final int _tmpPencilOff;
                        _tmpPencilOff = _cursor.getInt(_cursorIndexOfPencilOff);
                        _item.setPencilOff(_tmpPencilOff);
                        final int _tmpRewardedCancel;
                        _tmpRewardedCancel = _cursor.getInt(_cursorIndexOfRewardedCancel);
                        _item.setRewardedCancel(_tmpRewardedCancel);
                        final int _tmpRewardedWatch;
                        _tmpRewardedWatch = _cursor.getInt(_cursorIndexOfRewardedWatch);
                        _item.setRewardedWatch(_tmpRewardedWatch);
                        final int _tmpCountOfClicks;
                        _tmpCountOfClicks = _cursor.getInt(_cursorIndexOfCountOfClicks);
                        _item.setCountOfClicks(_tmpCountOfClicks);
                        final int _tmpCountOfClicksFi;
                        _tmpCountOfClicksFi = _cursor.getInt(_cursorIndexOfCountOfClicksFi);
                        _item.setCountOfClicksFi(_tmpCountOfClicksFi);
                        final int _tmpZoomFieldAmount;
                        _tmpZoomFieldAmount = _cursor.getInt(_cursorIndexOfZoomFieldAmount);
                        _item.setZoomFieldAmount(_tmpZoomFieldAmount);
                        _result.add(_item);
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
