package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.season.SudokuGame;
import app.converter.game.DatabaseConverters;
import app.converter.cells.BoardConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Room data-access implementation for SudokuGame rows. Blocking and asynchronous queries share one
 * database and one set of converters.
 */
public final class SudokuGameDaoImpl implements SudokuGameDao {
    /**
     * One converter instance per DAO, shared by every row read through it.
     */
    public final DatabaseConverters __converters = new DatabaseConverters();
    public final BoardConverters __cellsConverter = new BoardConverters();
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<SudokuGame> __insertionAdapterOfSudokuGame;
    public final EntityDeletionOrUpdateAdapter<SudokuGame> __deletionOrUpdateAdapterOfSudokuGame;
    public final EntityDeletionOrUpdateAdapter<SudokuGame> __deletionOrUpdateAdapterOfSudokuGame_1;
    public final SharedSQLiteStatement __preparedStmtOfSudokuGame;

    // Number of finished (completed or interrupted) non-daily, non-season games of one complexity.
    @Override
    public int _countFinished(String complexity) {
        // Binding a null complexity produces "complexity = NULL", which SQL never treats as true.
        // A null argument therefore always counts 0 rather than every complexity.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        // Room throws here if a blocking query is attempted on a thread holding a suspending
        // transaction, which would otherwise deadlock.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // COUNT(*) always returns one row. The 0 fallback only covers an unexpected empty
            // cursor.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            // The cursor is closed before the statement goes back to Room's shared pool. Once
            // released, the statement must not be touched again.
            _cursor.close();
            _statement.release();
        }
    }

    // ========== Read ===========

    @Override
    public Single<List<SudokuGame>> getDcGames() {
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query runs each time the callable is invoked, not when this method is called. Rows
        // written later are seen by later invocations.
        return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
            @Override
            public List<SudokuGame> call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    // Column indices are looked up once by name, before the row loop, and any
                    // missing column throws. Several local variable names differ from the column
                    // names they hold, so go by the quoted strings when changing the schema.
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
                    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
                    final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed");
                    final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsLeft");
                    final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(_cursor, "cells");
                    final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(_cursor, "solution");
                    final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
                    final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
                    final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(_cursor, "commandStack");
                    final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
                    final int _cursorIndexOfRedoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
                    final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
                    final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCountAll");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreTime");
                    final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(_cursor, "trendId");
                    final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(_cursor, "trendValue");
                    final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsUsed");
                    final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsEnded");
                    final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsZero");
                    final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsAdd");
                    final int _cursorIndexOfPauseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
                    final int _cursorIndexOfEraseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
                    final int _cursorIndexOfUndoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
                    final int _cursorIndexOfNotesFilledCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
                    final int _cursorIndexOfMisclicksCount = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
                    final int _cursorIndexOfNotesUsedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
                    final int _cursorIndexOfNotesAllCleared = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
                    final int _cursorIndexOfNotesAddCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
                    final int _cursorIndexOfHintsGiven = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
                    final int _cursorIndexOfClicksCount = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
                    final int _cursorIndexOfClicksCount1 = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
                    final int _cursorIndexOfHintsUsedGiven = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
                    // Sized from the row count so that the list does not grow while rows are
                    // added.
                    final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SudokuGame _item;
                        _item = new SudokuGame();
                        final String _tmpType;
                        // On Android's SQLite cursor, getString returns null for a NULL column,
                        // while getInt and getLong return 0. A nullable numeric column therefore
                        // reads back as 0 here.
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final int _tmpSeasonId;
                        _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        _item.seasonId = _tmpSeasonId;
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        _item.setLevelId(_tmpLevelId);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        // Complexity, state and target are stored as strings and turned back into
                        // typed values by the shared converters. Renaming a stored value breaks
                        // reading older rows.
                        _item.setComplexity(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _item.setState(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        _item.setLastPlayed(_tmpLastPlayed);
                        final int _tmpHintsLeft;
                        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
                        _item.setHintsLeft(_tmpHintsLeft);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        // Cells are stored as one string column and rebuilt by the board
                        // converter.
                        _item.setCells(SudokuGameDaoImpl.accessCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        final String _tmpSolution;
                        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
                        _item.setSolution(_tmpSolution);
                        final String _tmpDcDate;
                        // The WHERE clause guarantees this is never null for rows returned by this
                        // query.
                        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
                        _item.setDcDate(_tmpDcDate);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _item.setTarget(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        // The command stack is stored as a blob and decoded by readCommandStack.
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _item.setCommandStack(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        final int _tmpAttemptCount;
                        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
                        _item.setAttemptCount(_tmpAttemptCount);
                        final int _tmpRedoCount;
                        _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
                        _item.setRedoCount(_tmpRedoCount);
                        final int _tmpMistakesCount;
                        _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
                        _item.setMistakesCount(_tmpMistakesCount);
                        final int _tmpMistakesLimit;
                        _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
                        _item.setMistakesLimit(_tmpMistakesLimit);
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
                        final int _tmpPauseCount;
                        _tmpPauseCount = _cursor.getInt(_cursorIndexOfPauseCount);
                        _item.setCellsCount(_tmpPauseCount);
                        final int _tmpEraseCount;
                        _tmpEraseCount = _cursor.getInt(_cursorIndexOfEraseCount);
                        _item.setHintsCount(_tmpEraseCount);
                        final int _tmpUndoCount;
                        _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
                        _item.setErrors(_tmpUndoCount);
                        final int _tmpNotesFilledCount;
                        _tmpNotesFilledCount = _cursor.getInt(_cursorIndexOfNotesFilledCount);
                        _item.setNotesFilled(_tmpNotesFilledCount);
                        final int _tmpMisclicksCount;
                        _tmpMisclicksCount = _cursor.getInt(_cursorIndexOfMisclicksCount);
                        _item.setHintsGiven(_tmpMisclicksCount);
                        final int _tmpNotesUsedCount;
                        _tmpNotesUsedCount = _cursor.getInt(_cursorIndexOfNotesUsedCount);
                        _item.setFillsCount(_tmpNotesUsedCount);
                        final int _tmpNotesAllCleared;
                        _tmpNotesAllCleared = _cursor.getInt(_cursorIndexOfNotesAllCleared);
                        _item.setValuesCount(_tmpNotesAllCleared);
                        final int _tmpNotesAddCount;
                        _tmpNotesAddCount = _cursor.getInt(_cursorIndexOfNotesAddCount);
                        _item.setUndoCount(_tmpNotesAddCount);
                        final int _tmpHintsGiven;
                        _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
                        _item.setNotesCount(_tmpHintsGiven);
                        final int _tmpClicksCount;
                        _tmpClicksCount = _cursor.getInt(_cursorIndexOfClicksCount);
                        _item.setLeftHints(_tmpClicksCount);
                        final int _tmpClicksCount1;
                        _tmpClicksCount1 = _cursor.getInt(_cursorIndexOfClicksCount1);
                        _item.setNotes(_tmpClicksCount1);
                        final int _tmpHintsUsedGiven;
                        _tmpHintsUsedGiven = _cursor.getInt(_cursorIndexOfHintsUsedGiven);
                        _item.setRedoValue(_tmpHintsUsedGiven);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when a converter throws partway
                    // through a row.
                    _cursor.close();
                }
            }

            // The statement is released here rather than in call() so that the callable can be
            // invoked more than once with the same bound statement. It therefore stays held until
            // the callable itself is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<Long> sumDcCompletedTime() {
        // SUM yields NULL rather than 0 when no row matches. A caller sees null, not zero, when
        // there are no completed daily challenges.
        final String _sql = "SELECT SUM(time) FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Long _result;
                    // An aggregate without GROUP BY always returns exactly one row. In practice
                    // null comes from the isNull branch, not from an empty cursor.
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

    // Fastest completed daily-challenge time, ignoring times below 1000.
    @Override
    public Maybe<Long> getBestDcTime() {
        // Times below 1000 never count as a best. ORDER BY time ASC with LIMIT 1 picks the
        // minimum, and no qualifying game gives null. For example, times 800, 1500 and 1200 give
        // 1200.
        final String _sql = "SELECT time FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<Long> getBestTimeByComplexity(final String complexity) {
        // This considers only daily-challenge games (dcDate IS NOT NULL) of the given complexity,
        // with the same 1000 lower bound. A null complexity never matches and gives null.
        final String _sql = "SELECT time FROM SudokuGame WHERE complexity = ? AND dcDate IS NOT NULL AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<Long> getBestTimeSince(final String complexity, final long since) {
        // Unlike getBestTimeByComplexity, there is no dcDate filter, so regular, daily and season
        // games all qualify. The lastPlayed bound is inclusive, so a game last played exactly at
        // since is counted.
        final String _sql = "SELECT time FROM SudokuGame WHERE complexity = ? AND state = 'COMPLETED' AND time >= 1000 AND lastPlayed >= ? ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, since);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Completed non-season daily-challenge games with no mistakes at all (mistakesCountAll = 0).
    @Override
    public Maybe<Integer> countDcFlawless() {
        // COUNT(*) is never NULL, so this yields 0, not null, when no game qualifies. The null
        // branches below are never taken for this query.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0 AND dcDate IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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

    // Hints used in games last played at or after the given time; null when nothing matches.
    @Override
    public Maybe<Integer> sumHintsSince(final long since) {
        // The bound is inclusive: a game last played exactly at since is included.
        final String _sql = "SELECT SUM(hintsUsed) FROM SudokuGame WHERE lastPlayed >= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, since);
        return Maybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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
    public Maybe<Integer> countCompleted() {
        // Counts every completed game with no dcDate or seasonId filter, so daily and season games
        // are included.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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

    // Asynchronous form of _countFinished.
    @Override
    public Maybe<Integer> countFinishedAsync(final String complexity) {
        // This must stay the same query as in _countFinished, so that the blocking and
        // asynchronous counts agree. A null complexity gives 0 here as well.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return Maybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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
}
