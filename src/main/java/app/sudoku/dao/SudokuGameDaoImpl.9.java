package app.sudoku.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.season.SudokuGame;
import app.converter.game.DatabaseConverters;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO that maps rows of the SudokuGame table to SudokuGame objects. Each query is wrapped in
 * a Single, and the SQL runs only when that Single is subscribed.
 */
public final class SudokuGameDaoImpl implements SudokuGameDao {
  public final DatabaseConverters converters = new DatabaseConverters();
  public final RoomDatabase database;
  public final EntityDeletionOrUpdateAdapter<SudokuGame> updateAdapter;
  public final SharedSQLiteStatement sharedStatement;

  /**
   * Returns games in the COMPLETED state whose dcDate matches the given pattern. No matching rows
   * gives an empty list, not an error.
   */
  @Override
  public Single<List<SudokuGame>> getDcCompletedByDate(final String date) {
    // LIKE treats % and _ in the argument as wildcards, so a caller can pass a pattern instead of
    // an exact date. The 'COMPLETED' literal must match the exact text stored in the state column.
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate like ? AND state = 'COMPLETED'";
    // The argument count of 1 must equal the number of ? placeholders in the SQL. Binding indexes
    // start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date is bound as SQL NULL. "dcDate LIKE NULL" is never true, so this case always
    // yields an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // Binding happens now, on the caller's thread, but the query runs inside call() on each
    // subscription. Every subscription sees the table as it is at that moment.
    return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
      @Override
      public List<SudokuGame> call() throws Exception {
        // false means the cursor is not copied into memory first, and null means there is no
        // cancellation signal. The query runs against the live database.
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          // Column positions are looked up once, before the loop. A missing column throws here,
          // before any row is read. Each value comes from the column named in quotes; the variable
          // names are only labels for these positions.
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
          // The cursor's row count sizes the list, so it never has to grow while rows are added.
          final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
          // On Android's SQLite cursor, a NULL column reads as 0 through getInt or getLong and as
          // null through getString. Numeric fields therefore never stay unset.
          while(_cursor.moveToNext()) {
            final SudokuGame _item;
            _item = new SudokuGame();
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpSeasonId;
            _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            // seasonId is assigned to the field directly, while the other columns go through
            // setters.
            _item.seasonId = _tmpSeasonId;
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _item.setLevelId(_tmpLevelId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfComplexity);
            // The converter receives the raw column text, and that text is null when the column is
            // NULL.
            _item.setComplexity(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _item.setState(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
            final long _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
            _item.setTimeSpent(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
            _item.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
            _item.setHintsLeft(_tmpHintsLeft);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCells);
            // The cells text goes through a separate converter from the one used for complexity,
            // state, target and commandStack.
            _item.setCells(SudokuGameDaoImpl.accessCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _item.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _item.setDcDate(_tmpDcDate);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
            final byte[] _tmp_4;
            // getBlob returns null for a NULL column, and readCommandStack receives that null
            // unchanged.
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
            final int _tmpCellsCount;
            _tmpCellsCount = _cursor.getInt(_cursorIndexOfCellsCount);
            _item.setCellsCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _item.setHintsCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _item.setErrors(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _item.setNotesFilled(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _item.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _item.setFillsCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _item.setValuesCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _item.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _item.setNotesCount(_tmpNotesCount);
            final int _tmpLeftHints;
            _tmpLeftHints = _cursor.getInt(_cursorIndexOfLeftHints);
            _item.setLeftHints(_tmpLeftHints);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _item.setNotes(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _item.setRedoValue(_tmpRedoValue);
            _result.add(_item);
          }
          // With zero rows, the loop never runs and the empty list is returned.
          return _result;
        } finally {
          // The cursor is closed even when a column lookup or a converter throws partway through
          // the rows.
          _cursor.close();
        }
      }

      // The bound statement is returned to Room's pool only when this Callable is finalized, not
      // after each call(). Until then, the same Single can be subscribed again with the same
      // binding.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns regular games that are still open, with the most recently played first. The query
   * takes no arguments.
   */
  @Override
  public Single<List<SudokuGame>> getUnfinishedRegularGames() {
    // seasonId = 0 and dcDate IS NULL keep only rows tied to neither a season nor a dcDate. A row
    // whose state is NULL is also left out, because NOT IN against NULL is never true. Rows with
    // equal lastPlayed values come back in no fixed order.
    final String _sql = "SELECT * FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state NOT IN ('COMPLETED','INTERRUPTED') ORDER BY lastPlayed DESC";
    // The argument count is 0 because the SQL has no placeholders. Adding a ? would require
    // raising this count and binding a value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing runs until subscription, and each subscription runs the query again.
    return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
      @Override
      public List<SudokuGame> call() throws Exception {
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.accessDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          // As above, columns are resolved by the quoted name once per query. The mapping must
          // stay the same as in getDcCompletedByDate so that both queries build identical objects.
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
          final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
          // NULL numeric columns read as 0 and NULL text columns read as null, the same as in the
          // loop above.
          while(_cursor.moveToNext()) {
            final SudokuGame _item;
            _item = new SudokuGame();
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpSeasonId;
            _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            // For every row here, seasonId is 0 because the WHERE clause requires it.
            _item.seasonId = _tmpSeasonId;
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _item.setLevelId(_tmpLevelId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfComplexity);
            _item.setComplexity(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _item.setState(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
            final long _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
            _item.setTimeSpent(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
            _item.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
            _item.setHintsLeft(_tmpHintsLeft);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCells);
            _item.setCells(SudokuGameDaoImpl.accessCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _item.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            // For every row here, dcDate is null because of the IS NULL filter.
            _item.setDcDate(_tmpDcDate);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(SudokuGameDaoImpl.accessConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
            final byte[] _tmp_4;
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
            final int _tmpCellsCount;
            _tmpCellsCount = _cursor.getInt(_cursorIndexOfCellsCount);
            _item.setCellsCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _item.setHintsCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _item.setErrors(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _item.setNotesFilled(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _item.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _item.setFillsCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _item.setValuesCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _item.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _item.setNotesCount(_tmpNotesCount);
            final int _tmpLeftHints;
            _tmpLeftHints = _cursor.getInt(_cursorIndexOfLeftHints);
            _item.setLeftHints(_tmpLeftHints);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _item.setNotes(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _item.setRedoValue(_tmpRedoValue);
            _result.add(_item);
          }
          // If there are no open regular games, an empty list is returned.
          return _result;
        } finally {
          // Closing in finally frees the cursor even when row mapping fails.
          _cursor.close();
        }
      }

      // The statement holds no bound arguments. It is released to Room's pool only when this
      // Callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

}
