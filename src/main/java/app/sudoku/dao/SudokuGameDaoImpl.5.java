package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.converter.game.DatabaseConverters;
import app.season.SudokuGame;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;

/**
 * Room DAO implementation for the SudokuGame table. Methods returning Maybe hand a Callable to Maybe.o
 * and run no SQL themselves. The other methods query on the calling thread and return the value
 * directly.
 */
public final class SudokuGameDaoImpl implements SudokuGameDao {
  public final RoomDatabase database;
  
  public final DatabaseConverters converters = new DatabaseConverters();
  
  public final EntityDeletionOrUpdateAdapter<SudokuGame> __updateAdapterOfSudokuGame;
  
  public final SharedSQLiteStatement __preparedStmtOfDelete;
  
  public final SharedSQLiteStatement __preparedStmtOfUpdate;
  
  @Override
  public Maybe<SudokuGame> getLatestUnfinished() {
    // Picks one row among season 0 games whose state is neither COMPLETED nor INTERRUPTED, taking
    // the largest lastPlayed. A NULL state never passes NOT IN, so such rows are skipped. Rows
    // tied on lastPlayed come back in no fixed order, so either may be chosen.
    final String _sql = "SELECT * FROM SudokuGame WHERE seasonId = 0 AND state NOT IN ('COMPLETED','INTERRUPTED') ORDER BY lastPlayed DESC LIMIT 1";
    // The statement is kept for the life of the Callable below and released only in its finalize,
    // not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        // The query runs each time call() runs, and each run opens a fresh cursor over the same
        // bound statement.
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          // All column indexes are resolved before moveToFirst. A missing column therefore throws
          // even when the query matches no row.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
          final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed");
          final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "hintsLeft");
          final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(_cursor, "cells");
          final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(_cursor, "solution");
          final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(_cursor, "commandStack");
          final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
          // Which setter receives a value is fixed by the quoted column name, not by the local
          // variable name. For example, "mistakesLimit" feeds setRedoCount and "pauses" feeds
          // setCellsCount. Keep these pairs aligned with the column names when editing.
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
          final int _cursorIndexOfCellsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
          final int _cursorIndexOfHintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
          final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
          final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
          final int _cursorIndexOfHintsGiven = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
          final int _cursorIndexOfFillsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
          final int _cursorIndexOfValuesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
          final int _cursorIndexOfUndoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
          final int _cursorIndexOfNotesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
          final int _cursorIndexOfLeftHints = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
          final int _cursorIndexOfRedoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
          final SudokuGame _result;
          // Only the first row is read. With no match, call() returns null rather than throwing.
          if(_cursor.moveToFirst()) {
            _result = new SudokuGame();
            _result.setType(_cursor.getString(_cursorIndexOfType));
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            // seasonId is written to the field directly; every other value goes through a setter.
            _result.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            _result.setLevelId(_cursor.getInt(_cursorIndexOfLevelId));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfComplexity);
            _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toComplexity(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toGameState(_tmp_1));
            _result.setTimeSpent(_cursor.getLong(_cursorIndexOfTimeSpent));
            _result.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
            _result.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCells);
            _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).toCells(_tmp_2));
            _result.setSolution(_cursor.getString(_cursorIndexOfSolution));
            _result.setDcDate(_cursor.getString(_cursorIndexOfDcDate));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toTarget(_tmp_3));
            final byte[] _tmp_4;
            _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
            _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toCommandStack(_tmp_4));
            _result.setAttemptCount(_cursor.getInt(_cursorIndexOfAttemptCount));
            _result.setRedoCount(_cursor.getInt(_cursorIndexOfRedoCount));
            _result.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
            _result.setMistakesLimit(_cursor.getInt(_cursorIndexOfMistakesLimit));
            _result.setScore(_cursor.getInt(_cursorIndexOfScore));
            _result.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
            _result.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
            _result.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
            _result.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
            _result.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
            _result.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
            _result.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
            _result.setCellsCount(_cursor.getInt(_cursorIndexOfCellsCount));
            _result.setHintsCount(_cursor.getInt(_cursorIndexOfHintsCount));
            _result.setErrors(_cursor.getInt(_cursorIndexOfErrors));
            _result.setNotesFilled(_cursor.getInt(_cursorIndexOfNotesFilled));
            _result.setHintsGiven(_cursor.getInt(_cursorIndexOfHintsGiven));
            _result.setFillsCount(_cursor.getInt(_cursorIndexOfFillsCount));
            _result.setValuesCount(_cursor.getInt(_cursorIndexOfValuesCount));
            _result.setUndoCount(_cursor.getInt(_cursorIndexOfUndoCount));
            _result.setNotesCount(_cursor.getInt(_cursorIndexOfNotesCount));
            _result.setLeftHints(_cursor.getInt(_cursorIndexOfLeftHints));
            _result.setNotes(_cursor.getInt(_cursorIndexOfNotes));
            _result.setRedoValue(_cursor.getInt(_cursorIndexOfRedoValue));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a converter throws partway through the
          // row.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement goes back to Room's pool only when this Callable is finalized, so it stays
        // held while the Callable is reachable.
        _statement.release();
      }
    });
  }
  
  @Override
  public int getScoreSumRegular(String complexity) {
    // SUM always yields exactly one row, and that value is NULL when no game matches. The else
    // branch below is therefore not the path for zero matching games.
    final String _sql = "SELECT SUM(score) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null complexity binds SQL NULL. "complexity = NULL" is never true, so the query matches
    // nothing.
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    // This must run before the blocking query. Room uses it to reject this call inside a
    // suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // getInt reads the column as an int even when SUM returned NULL.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public Maybe<SudokuGame> get(int id) {
    // LIMIT 1 means at most one row is read even if several rows share the id.
    final String _sql = "SELECT * FROM SudokuGame WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding, which preserves its value.
    _statement.bindLong(_argIndex, id);
    // Like getLatestUnfinished, call() returns null when no row has this id.
    return Maybe.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
          final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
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
          final int _cursorIndexOfCellsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pauses");
          final int _cursorIndexOfHintsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "erases");
          final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "undoes");
          final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "notesFilled");
          final int _cursorIndexOfHintsGiven = CursorUtil.getColumnIndexOrThrow(_cursor, "misclicks");
          final int _cursorIndexOfFillsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOn");
          final int _cursorIndexOfValuesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pencilOff");
          final int _cursorIndexOfUndoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedCancel");
          final int _cursorIndexOfNotesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardedWatch");
          final int _cursorIndexOfLeftHints = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
          final int _cursorIndexOfRedoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
          final SudokuGame _result;
          if(_cursor.moveToFirst()) {
            _result = new SudokuGame();
            _result.setType(_cursor.getString(_cursorIndexOfType));
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            _result.setLevelId(_cursor.getInt(_cursorIndexOfLevelId));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfComplexity);
            _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toComplexity(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toGameState(_tmp_1));
            _result.setTimeSpent(_cursor.getLong(_cursorIndexOfTimeSpent));
            _result.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
            _result.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCells);
            _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).toCells(_tmp_2));
            _result.setSolution(_cursor.getString(_cursorIndexOfSolution));
            _result.setDcDate(_cursor.getString(_cursorIndexOfDcDate));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toTarget(_tmp_3));
            final byte[] _tmp_4;
            _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
            _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).toCommandStack(_tmp_4));
            _result.setAttemptCount(_cursor.getInt(_cursorIndexOfAttemptCount));
            _result.setRedoCount(_cursor.getInt(_cursorIndexOfRedoCount));
            _result.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
            _result.setMistakesLimit(_cursor.getInt(_cursorIndexOfMistakesLimit));
            _result.setScore(_cursor.getInt(_cursorIndexOfScore));
            _result.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
            _result.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
            _result.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
            _result.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
            _result.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
            _result.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
            _result.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
            _result.setCellsCount(_cursor.getInt(_cursorIndexOfCellsCount));
            _result.setHintsCount(_cursor.getInt(_cursorIndexOfHintsCount));
            _result.setErrors(_cursor.getInt(_cursorIndexOfErrors));
            _result.setNotesFilled(_cursor.getInt(_cursorIndexOfNotesFilled));
            _result.setHintsGiven(_cursor.getInt(_cursorIndexOfHintsGiven));
            _result.setFillsCount(_cursor.getInt(_cursorIndexOfFillsCount));
            _result.setValuesCount(_cursor.getInt(_cursorIndexOfValuesCount));
            _result.setUndoCount(_cursor.getInt(_cursorIndexOfUndoCount));
            _result.setNotesCount(_cursor.getInt(_cursorIndexOfNotesCount));
            _result.setLeftHints(_cursor.getInt(_cursorIndexOfLeftHints));
            _result.setNotes(_cursor.getInt(_cursorIndexOfNotes));
            _result.setRedoValue(_cursor.getInt(_cursorIndexOfRedoValue));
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
  public Long getLastInterruptedByComplexity(String complexity) {
    // MAX returns one row holding NULL when no interrupted season 0 game of this complexity
    // exists, including when complexity is null.
    final String _sql = "SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'INTERRUPTED' AND complexity = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // This check keeps "no such game" as null instead of letting getLong read the NULL as a
        // number.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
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
  public Maybe<Integer> countDcFinished() {
    // Unlike the other queries, this one has no seasonId filter, so finished rows of every season
    // are counted. COUNT always returns one row, with 0 when nothing matches.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state IN ('COMPLETED','INTERRUPTED')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // COUNT never yields NULL, so in practice this branch and the empty-cursor branch do
            // not produce null.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Maybe<Integer> countDcCompletedAfter(long afterTime) {
    // The comparison is strict. With afterTime 1000, a game with lastPlayed 1000 is not counted
    // and one with 1001 is.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND lastPlayed > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The value is bound when the method is called, so later changes to the caller's time do not
    // affect the deferred query.
    _statement.bindLong(_argIndex, afterTime);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
