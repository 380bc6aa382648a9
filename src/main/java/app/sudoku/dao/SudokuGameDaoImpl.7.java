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
 * Room data access for SudokuGame rows. The three methods that return Maybe bind their arguments
 * right away but run the query later, inside a Callable. countCompletedInRange runs its query at
 * once on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SudokuGameDaoImpl implements SudokuGameDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<SudokuGame> __updateAdapterOfSudokuGame;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final DatabaseConverters __converters = new DatabaseConverters();

  @Override
  public Maybe<Integer> countUnfinishedByDate(final String dcDate) {
    // state is compared as stored text, so these literals must match the strings written for those
    // two states. Any other state value counts as unfinished.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate = ? AND state NOT IN ('COMPLETED','INTERRUPTED')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind indexes start at 1, matching the first placeholder.
    int _argIndex = 1;
    // Binding null makes the filter dcDate = NULL, which SQL never treats as true. A null date
    // therefore counts 0 rows; it does not count games that have no date.
    if (dcDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dcDate);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // This runs when call() is invoked, not when the outer method returns. The cursor is read
        // and closed within this call.
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields exactly one row, so this normally returns the count, which is 0 when
          // nothing matches. The null paths only cover a cursor with no row or a null value.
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
        // The statement is released only when this callable is finalized, not at the end of
        // call(). The query may run after this method has returned, and it still needs the bound
        // arguments then. Releasing earlier would return the pooled statement for reuse while it
        // is still in use.
        _statement.release();
      }
    });
  }

  @Override
  public int countCompletedInRange(final long fromMs, final long toMs) {
    // Both bounds are inclusive. With fromMs = 1000 and toMs = 2000, games last played at exactly
    // 1000 or 2000 are counted. If fromMs is greater than toMs, no row matches and the result is
    // 0.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND lastPlayed >= ? AND lastPlayed <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromMs);
    _argIndex = 2;
    _statement.bindLong(_argIndex, toMs);
    // Room throws here if this blocking read is issued inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so this reads the count. The 0 is only a fallback for an
      // empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Here the query has already run on the calling thread. So the statement goes back to the
      // pool as soon as the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public Maybe<SudokuGame> getUnfinishedByDateAndTarget(final String dcDate,
      final String target) {
    // There is no ORDER BY. If several unfinished games share the date and target, which one LIMIT
    // 1 returns is left to SQLite. A null dcDate or target matches nothing, so the result is null.
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate = ? AND target = ? AND state NOT IN ('COMPLETED','INTERRUPTED') LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dcDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dcDate);
    }
    _argIndex = 2;
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
    return Maybe.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // renamed or dropped column makes getColumnIndexOrThrow throw before any row is read.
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
          final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
          final int _cursorIndexOfRedoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
          final SudokuGame _result;
          // Only the first row is mapped. When nothing matches, the callable returns null rather
          // than an empty game.
          if(_cursor.moveToFirst()) {
            _result = new SudokuGame();
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpSeasonId;
            _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            // seasonId is assigned to the field directly; every other column goes through its
            // setter.
            _result.seasonId = _tmpSeasonId;
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _result.setLevelId(_tmpLevelId);
            final String _tmpComplexity;
            _tmpComplexity = _cursor.getString(_cursorIndexOfComplexity);
            // Complexity, state and target text, the cells string and the commandStack blob pass
            // through converters to become their model types. All other columns are copied as
            // read.
            _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmpState));
            final long _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
            _result.setTimeSpent(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
            _result.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
            _result.setHintsLeft(_tmpHintsLeft);
            final String _tmpCells;
            _tmpCells = _cursor.getString(_cursorIndexOfCells);
            _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _result.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _result.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            _tmpCommandStack = _cursor.getBlob(_cursorIndexOfCommandStack);
            _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            _result.setAttemptCount(_tmpAttemptCount);
            final int _tmpRedoCount;
            _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
            _result.setRedoCount(_tmpRedoCount);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _result.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _result.setMistakesLimit(_tmpMistakesLimit);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            _result.setScore(_tmpScore);
            final long _tmpScoreTime;
            _tmpScoreTime = _cursor.getLong(_cursorIndexOfScoreTime);
            _result.setScoreTime(_tmpScoreTime);
            final String _tmpTrendId;
            _tmpTrendId = _cursor.getString(_cursorIndexOfTrendId);
            _result.setTrendId(_tmpTrendId);
            final String _tmpTrendValue;
            _tmpTrendValue = _cursor.getString(_cursorIndexOfTrendValue);
            _result.setTrendValue(_tmpTrendValue);
            final int _tmpHintsUsed;
            _tmpHintsUsed = _cursor.getInt(_cursorIndexOfHintsUsed);
            _result.setHintsUsed(_tmpHintsUsed);
            final int _tmpHintsEnded;
            _tmpHintsEnded = _cursor.getInt(_cursorIndexOfHintsEnded);
            _result.setHintsEnded(_tmpHintsEnded);
            final int _tmpHintsZero;
            _tmpHintsZero = _cursor.getInt(_cursorIndexOfHintsZero);
            _result.setHintsZero(_tmpHintsZero);
            final int _tmpHintsAdd;
            _tmpHintsAdd = _cursor.getInt(_cursorIndexOfHintsAdd);
            _result.setHintsAdd(_tmpHintsAdd);
            final int _tmpCellsCount;
            _tmpCellsCount = _cursor.getInt(_cursorIndexOfCellsCount);
            _result.setCellsCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _result.setHintsCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _result.setErrors(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _result.setNotesFilled(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _result.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _result.setFillsCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _result.setValuesCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _result.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _result.setNotesCount(_tmpNotesCount);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = _cursor.getInt(_cursorIndexOfCountOfClicks);
            _result.setCountOfClicks(_tmpCountOfClicks);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _result.setNotes(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _result.setRedoValue(_tmpRedoValue);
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
        // Released at finalization for the same reason as in countUnfinishedByDate: the deferred
        // query still needs its bound arguments.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Integer> countCompletedByComplexitySince(final String complexity, final long since) {
    // since is inclusive. With since = 5000, a completed game whose lastPlayed is exactly 5000 is
    // counted.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND complexity = ? AND lastPlayed >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null complexity binds NULL, which matches no row, so the count is 0.
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, since);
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
        // Released only when the callable is finalized, because the query may run after this
        // method returns.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<SudokuGame> getLatestUnfinishedForLevel(final int seasonId, final int levelId,
      final String complexity) {
    // dcDate IS NULL keeps out every game that has a dcDate. ORDER BY lastPlayed DESC makes LIMIT
    // 1 pick the most recently played game; ties are left to SQLite.
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NULL AND state NOT IN ('COMPLETED','INTERRUPTED') AND seasonId = ? AND levelId = ? AND complexity = ? ORDER BY lastPlayed DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seasonId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, levelId);
    _argIndex = 3;
    // A null complexity makes the filter complexity = NULL, which never matches, so the result is
    // null.
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    return Maybe.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          // This mapping repeats the one in getUnfinishedByDateAndTarget column for column. A
          // change to the table or to SudokuGame has to be made in both places.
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
          final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
          final int _cursorIndexOfRedoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
          final SudokuGame _result;
          // With no matching row, the callable returns null.
          if(_cursor.moveToFirst()) {
            _result = new SudokuGame();
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpSeasonId;
            _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            _result.seasonId = _tmpSeasonId;
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _result.setLevelId(_tmpLevelId);
            final String _tmpComplexity;
            _tmpComplexity = _cursor.getString(_cursorIndexOfComplexity);
            _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmpState));
            final long _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
            _result.setTimeSpent(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
            _result.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
            _result.setHintsLeft(_tmpHintsLeft);
            final String _tmpCells;
            _tmpCells = _cursor.getString(_cursorIndexOfCells);
            _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _result.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _result.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            _tmpCommandStack = _cursor.getBlob(_cursorIndexOfCommandStack);
            _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            _result.setAttemptCount(_tmpAttemptCount);
            final int _tmpRedoCount;
            _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
            _result.setRedoCount(_tmpRedoCount);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _result.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _result.setMistakesLimit(_tmpMistakesLimit);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            _result.setScore(_tmpScore);
            final long _tmpScoreTime;
            _tmpScoreTime = _cursor.getLong(_cursorIndexOfScoreTime);
            _result.setScoreTime(_tmpScoreTime);
            final String _tmpTrendId;
            _tmpTrendId = _cursor.getString(_cursorIndexOfTrendId);
            _result.setTrendId(_tmpTrendId);
            final String _tmpTrendValue;
            _tmpTrendValue = _cursor.getString(_cursorIndexOfTrendValue);
            _result.setTrendValue(_tmpTrendValue);
            final int _tmpHintsUsed;
            _tmpHintsUsed = _cursor.getInt(_cursorIndexOfHintsUsed);
            _result.setHintsUsed(_tmpHintsUsed);
            final int _tmpHintsEnded;
            _tmpHintsEnded = _cursor.getInt(_cursorIndexOfHintsEnded);
            _result.setHintsEnded(_tmpHintsEnded);
            final int _tmpHintsZero;
            _tmpHintsZero = _cursor.getInt(_cursorIndexOfHintsZero);
            _result.setHintsZero(_tmpHintsZero);
            final int _tmpHintsAdd;
            _tmpHintsAdd = _cursor.getInt(_cursorIndexOfHintsAdd);
            _result.setHintsAdd(_tmpHintsAdd);
            final int _tmpCellsCount;
            _tmpCellsCount = _cursor.getInt(_cursorIndexOfCellsCount);
            _result.setCellsCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _result.setHintsCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _result.setErrors(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _result.setNotesFilled(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _result.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _result.setFillsCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _result.setValuesCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _result.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _result.setNotesCount(_tmpNotesCount);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = _cursor.getInt(_cursorIndexOfCountOfClicks);
            _result.setCountOfClicks(_tmpCountOfClicks);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _result.setNotes(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _result.setRedoValue(_tmpRedoValue);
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
        // Released at finalization, as in the other deferred queries, so the bound arguments
        // survive until the query runs.
        _statement.release();
      }
    });
  }

}
