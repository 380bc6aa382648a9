/*
 * Stores SudokuGame rows through Room and reads them back, either as whole games or as counts,
 * sums, best times, best scores and latest timestamps for statistics. The constructor builds three
 * entity adapters (insert, delete by id, full-row update) and six shared statements for bulk
 * deletes and updates, all tied to one database. Methods that return plain values run their SQL at
 * once on the calling thread. Methods that return Maybe, Single, Observable or Completable bind
 * their arguments at call time but run the SQL only when subscribed. Full-row reads map the same
 * 38 columns the adapters write, passing complexity, state, target, command stack and cells
 * through the two converter fields. Most queries split rows by whether dcDate is NULL and whether
 * seasonId is 0, and treat COMPLETED and INTERRUPTED as the finished states.
 */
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
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.cells.BoardConverters;
import app.converter.game.DatabaseConverters;
import app.difficulty.Complexity;
import app.season.StatsComplexity;
import app.season.SudokuGame;
import app.season.TargetType;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SudokuGameDaoImpl implements SudokuGameDao {

    /**
     * A single converter instance per DAO, used by both the deferred and the blocking queries.
     * One converter instance per DAO, shared by every row read through it.
     * One converter instance serves every query of this DAO.
     * This DAO owns its converter instance. Complexity, state, target and command stack values read
     * from the cursor pass through it.
     */
    public final DatabaseConverters converters = new DatabaseConverters();

    /**
     * Converts a game's cells to the text stored in the cells column and back. Both write adapters
     * call toText, and each full-row reader calls fromString, so the two directions must stay in
     * step or a saved board will not read back as it was written.
     */
    public final BoardConverters cellsConverter = new BoardConverters();

    /**
     * The database behind every query, transaction and shared statement in this class. Deferred
     * callables reach it either through getDatabase(SudokuGameDaoImpl.this) or through the field
     * itself; both give this same final reference.
     */
    public final RoomDatabase database;

    /**
     * Writes one whole game with INSERT OR ABORT. insertGame is its only caller here, and it wraps
     * the insert in a transaction so it can return the new row id.
     */
    public final EntityInsertionAdapter<SudokuGame> insertionAdapter;

    /**
     * Binds only the game's id and runs a DELETE keyed on it, so every other field of the passed
     * game is ignored. delete(SudokuGame) drives it, and handle reports how many rows went.
     */
    public final EntityDeletionOrUpdateAdapter<SudokuGame> updateAdapter;

    /**
     * Rewrites every column of the row whose id equals the game's id. updateGameCount and
     * updateGame run it, and getUpdateAdapter hands it out to other code.
     */
    public final EntityDeletionOrUpdateAdapter<SudokuGame> updateAdapter2;

    /**
     * Deletes finished rows outside seasons (NULL dcDate, seasonId 0, state COMPLETED or
     * INTERRUPTED) of one complexity. deleteFinishedByComplexity binds the complexity and runs it;
     * getDeleteByComplexityStatement returns it.
     */
    public final SharedSQLiteStatement sharedStatement;

    /**
     * Deletes rows whose dcDate matches a LIKE pattern. The bound value may hold the % and _
     * wildcards, so one run can remove rows of several dates at once.
     */
    public final SharedSQLiteStatement deleteByDcDateStatement;

    /**
     * Filters on seasonId rather than id: it deletes rows with a NULL dcDate in the bound season,
     * whatever their state. deleteRegularForSeason binds and runs it; getDeleteByIdStatement
     * returns it.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Sets zoomFieldAmount on the row whose id is bound and leaves every other column alone.
     * Full-row readers later load that column into the game through setRedoCount, so this is the
     * value a reloaded game's getRedoCount returns.
     */
    public final SharedSQLiteStatement updateSeasonAndIdStatement;

    /**
     * Marks in-progress season games as INTERRUPTED once their mistakesCount reaches 3. It takes
     * no arguments, so each run sweeps the whole table. interruptStaleSeasonGames executes it and
     * getResetAllStatement returns it.
     */
    public final SharedSQLiteStatement interruptStatement;

    /**
     * Deletes unfinished rows that have a dcDate and a target of ROW, COLUMN or BLOCK. It takes no
     * arguments. deleteDcUnfinishedByTarget executes it and getDeleteAllStatement returns it.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Creates all adapters and shared statements against the passed database. The converter fields
     * are initialised at their declarations, which run before this body, so they are already set
     * when any adapter's bind reaches them through getConverters or getCellsConverter.
     */
    public SudokuGameDaoImpl(RoomDatabase database) {
        this.database = database;
        // Insert adapter. bind fills the 38 placeholders of createQuery in column order,
        // converting typed fields to text or a blob first. insertAndReturnId calls bind, runs the
        // statement and returns the row id.
        this.insertionAdapter = new EntityInsertionAdapter<SudokuGame>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SudokuGame value) {
                // A nullable string goes through bindNull rather than bindString, which expects a
                // non-null value. The same check repeats for every converted or nullable text
                // column below.
                if(value.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getType());
                }
                // The id lands in the nullif(?, 0) placeholder. An unsaved game whose id is 0 is
                // stored with a NULL id so the table's key supplies one. A non-zero id is written
                // as given, and a clash with an existing row aborts the insert.
                statement.bindLong(2, value.getId());
                // seasonId is read from a public field rather than a getter. The value 0 is what
                // the queries in this class use to pick rows outside any season, and a positive
                // value marks a season row.
                statement.bindLong(3, value.seasonId);
                statement.bindLong(4, value.getLevelId());
                // complexity is stored as the converter's text. Many queries compare that text
                // with a complexity string passed by callers, so callers must pass the same
                // spelling formatGameComplexity writes or nothing matches.
                final String _tmp = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameComplexity(value.getComplexity());
                if(_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
                // State is stored as text. The queries below compare it with the literals
                // COMPLETED, INTERRUPTED and INVALID, so the counts and deletes work only if
                // formatGameState writes exactly those strings for those states.
                final String _tmp_1 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameState(value.getState());
                if(_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                // getTotalTime feeds the time column. The best-time queries read it and skip
                // values below 1000, and the sum queries add it up per complexity.
                statement.bindLong(7, value.getTotalTime());
                statement.bindLong(8, value.getLastPlayed());
                statement.bindLong(9, value.getHintsLeft());
                // Cells are serialised by the BoardConverters instance, not by DatabaseConverters.
                // Whatever toText writes here is what fromString must parse on every read.
                final String _tmp_2 = SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).toText(value.getCells());
                if(_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_2);
                }
                // solution and dcDate are plain nullable text with no converter. A NULL dcDate is
                // what most queries use to tell ordinary rows from rows with a dcDate.
                if(value.getSolution() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSolution());
                }
                if(value.getDcDate() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getDcDate());
                }
                // The target text is what deleteAllStatement and the by-target lookups compare
                // against, for example the literals ROW, COLUMN and BLOCK.
                final String _tmp_3 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameTarget(value.getTarget());
                if(_tmp_3 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp_3);
                }
                // The command stack is the only blob column. writeCommandStack may return null,
                // and a null result is stored as SQL NULL.
                final byte[] _tmp_4 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).writeCommandStack(value.getCommandStack());
                if(_tmp_4 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindBlob(14, _tmp_4);
                }
                // Slots 15 to 22 write attempt, the three mistake columns, score, scoreTime and
                // the two trend fields into columns of the same names, in the order the column
                // list gives.
                statement.bindLong(15, value.getAttempt());
                statement.bindLong(16, value.getMistakesLimit());
                statement.bindLong(17, value.getMistakesCount());
                statement.bindLong(18, value.getMistakesCountAll());
                statement.bindLong(19, value.getScore());
                statement.bindLong(20, value.getScoreTime());
                // trendId and trendValue are nullable text and take the same null check as type.
                if(value.getTrendId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getTrendId());
                }
                if(value.getTrendValue() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getTrendValue());
                }
                // Slots 23 to 26 write the four hint counters into the columns of the same names.
                statement.bindLong(23, value.getHintsUsed());
                statement.bindLong(24, value.getHintsEnded());
                statement.bindLong(25, value.getHintsZero());
                statement.bindLong(26, value.getHintsAdd());
                // From slot 27 on, the getters land in columns named differently: getRemovedCount
                // in pauses, getEraseCount in erases, getHintsUsedCount in undoes,
                // getCompletedCount in notesFilled, getHintsGiven in misclicks, getFillCount in
                // pencilOn, getValueCount in pencilOff, getUndoCount in rewardedCancel,
                // getNoteCount in rewardedWatch, getErrorCount in countOfClicks, getOtherCount in
                // countOfClicksFi, getRedoCount in zoomFieldAmount. Every reader maps those
                // columns back to the matching setters.
                statement.bindLong(27, value.getRemovedCount());
                statement.bindLong(28, value.getEraseCount());
                statement.bindLong(29, value.getHintsUsedCount());
                statement.bindLong(30, value.getCompletedCount());
                statement.bindLong(31, value.getHintsGiven());
                statement.bindLong(32, value.getFillCount());
                statement.bindLong(33, value.getValueCount());
                statement.bindLong(34, value.getUndoCount());
                statement.bindLong(35, value.getNoteCount());
                statement.bindLong(36, value.getErrorCount());
                statement.bindLong(37, value.getOtherCount());
                statement.bindLong(38, value.getRedoCount());
            }

            // The SQL text that becomes this adapter's compiled statement.
            @Override
            public String createQuery() {
                // 38 columns and 38 placeholders; position N of the column list takes slot N from
                // bind. OR ABORT makes a constraint failure, such as a repeated id, throw and undo
                // this statement instead of replacing the existing row.
                return "INSERT OR ABORT INTO `SudokuGame` (`type`,`id`,`seasonId`,`levelId`,`complexity`,`state`,`time`,`lastPlayed`,`hintsLeft`,`cells`,`solution`,`dcDate`,`target`,`commandStack`,`attempt`,`mistakesLimit`,`mistakesCount`,`mistakesCountAll`,`score`,`scoreTime`,`trendId`,`trendValue`,`hintsUsed`,`hintsEnded`,`hintsZero`,`hintsAdd`,`pauses`,`erases`,`undoes`,`notesFilled`,`misclicks`,`pencilOn`,`pencilOff`,`rewardedCancel`,`rewardedWatch`,`countOfClicks`,`countOfClicksFi`,`zoomFieldAmount`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Delete adapter keyed by id. Its handle returns how many rows the DELETE removed: 1 for a
        // stored id, 0 when no row has it.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SudokuGame>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SudokuGame value) {
                // Only the id is bound; nothing else in the passed game decides which row goes.
                statement.bindLong(1, value.getId());
            }

            // Plain delete by key; rows of any state, season or dcDate can be removed this way.
            @Override
            public String createQuery() {
                return "DELETE FROM `SudokuGame` WHERE `id` = ?";
            }
        };
        // Full-row update adapter. bind fills slots 1 to 38 as the insert adapter does and slot 39
        // with the id used in the WHERE clause.
        this.updateAdapter2 = new EntityDeletionOrUpdateAdapter<SudokuGame>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SudokuGame value) {
                // Slots 1 to 38 repeat the insert binding one for one. Adding or reordering a
                // column means changing both adapters, both column lists and every reader
                // together.
                if(value.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getType());
                }
                statement.bindLong(2, value.getId());
                statement.bindLong(3, value.seasonId);
                statement.bindLong(4, value.getLevelId());
                final String _tmp = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameComplexity(value.getComplexity());
                if(_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
                final String _tmp_1 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameState(value.getState());
                if(_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                statement.bindLong(7, value.getTotalTime());
                statement.bindLong(8, value.getLastPlayed());
                statement.bindLong(9, value.getHintsLeft());
                final String _tmp_2 = SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).toText(value.getCells());
                if(_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_2);
                }
                if(value.getSolution() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSolution());
                }
                if(value.getDcDate() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getDcDate());
                }
                final String _tmp_3 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).formatGameTarget(value.getTarget());
                if(_tmp_3 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp_3);
                }
                final byte[] _tmp_4 = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).writeCommandStack(value.getCommandStack());
                if(_tmp_4 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindBlob(14, _tmp_4);
                }
                statement.bindLong(15, value.getAttempt());
                statement.bindLong(16, value.getMistakesLimit());
                statement.bindLong(17, value.getMistakesCount());
                statement.bindLong(18, value.getMistakesCountAll());
                statement.bindLong(19, value.getScore());
                statement.bindLong(20, value.getScoreTime());
                if(value.getTrendId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getTrendId());
                }
                if(value.getTrendValue() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getTrendValue());
                }
                statement.bindLong(23, value.getHintsUsed());
                statement.bindLong(24, value.getHintsEnded());
                statement.bindLong(25, value.getHintsZero());
                statement.bindLong(26, value.getHintsAdd());
                statement.bindLong(27, value.getRemovedCount());
                statement.bindLong(28, value.getEraseCount());
                statement.bindLong(29, value.getHintsUsedCount());
                statement.bindLong(30, value.getCompletedCount());
                statement.bindLong(31, value.getHintsGiven());
                statement.bindLong(32, value.getFillCount());
                statement.bindLong(33, value.getValueCount());
                statement.bindLong(34, value.getUndoCount());
                statement.bindLong(35, value.getNoteCount());
                statement.bindLong(36, value.getErrorCount());
                statement.bindLong(37, value.getOtherCount());
                statement.bindLong(38, value.getRedoCount());
                // Slot 39 is the WHERE id. With slot 2 also set to the game's own id, the row
                // keeps its key. A game whose id is not in the table updates nothing and handle
                // returns 0.
                statement.bindLong(39, value.getId());
            }

            // The SQL text for the full-row update.
            @Override
            public String createQuery() {
                // Unlike the insert, id here is a plain placeholder, so a game with id 0 is
                // written with 0 and only matches a row whose id is already 0.
                return "UPDATE OR ABORT `SudokuGame` SET `type` = ?,`id` = ?,`seasonId` = ?,`levelId` = ?,`complexity` = ?,`state` = ?,`time` = ?,`lastPlayed` = ?,`hintsLeft` = ?,`cells` = ?,`solution` = ?,`dcDate` = ?,`target` = ?,`commandStack` = ?,`attempt` = ?,`mistakesLimit` = ?,`mistakesCount` = ?,`mistakesCountAll` = ?,`score` = ?,`scoreTime` = ?,`trendId` = ?,`trendValue` = ?,`hintsUsed` = ?,`hintsEnded` = ?,`hintsZero` = ?,`hintsAdd` = ?,`pauses` = ?,`erases` = ?,`undoes` = ?,`notesFilled` = ?,`misclicks` = ?,`pencilOn` = ?,`pencilOff` = ?,`rewardedCancel` = ?,`rewardedWatch` = ?,`countOfClicks` = ?,`countOfClicksFi` = ?,`zoomFieldAmount` = ? WHERE `id` = ?";
            }
        };
        this.sharedStatement = new SharedSQLiteStatement(database) {
            // Each shared statement supplies only its SQL; callers acquire it, bind, execute and
            // release it.
            @Override
            public String createQuery() {
                // complexity = ? never matches when the bound value is NULL, so a null complexity
                // deletes nothing. Rows with a dcDate, rows in a season and rows still in progress
                // all survive.
                return "DELETE FROM SudokuGame WHERE complexity = ? AND dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED')";
            }
        };
        this.deleteByDcDateStatement = new SharedSQLiteStatement(database) {
            // SQL for the dcDate pattern delete.
            @Override
            public String createQuery() {
                // SQLite's LIKE ignores case for ASCII letters and treats % and _ as wildcards. A
                // pattern without wildcards matches only the exact text.
                return "DELETE FROM SudokuGame WHERE dcDate like ?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            // SQL for the season delete; the single placeholder is the seasonId.
            @Override
            public String createQuery() {
                // Rows with a dcDate are kept. Binding 0 removes every row outside seasons that
                // has a NULL dcDate, completed or not.
                return "DELETE FROM SudokuGame WHERE dcDate IS NULL AND seasonId = ?";
            }
        };
        this.updateSeasonAndIdStatement = new SharedSQLiteStatement(database) {
            // SQL for the zoom write; placeholder 1 is the new value and placeholder 2 the row id.
            @Override
            public String createQuery() {
                // A missing id changes no row and raises no error.
                return "UPDATE SudokuGame SET zoomFieldAmount = ? WHERE id = ?";
            }
        };
        this.interruptStatement = new SharedSQLiteStatement(database) {
            // SQL for the interrupt sweep; it takes no arguments.
            @Override
            public String createQuery() {
                // Only season rows (seasonId > 0) with a NULL dcDate that are neither COMPLETED
                // nor INTERRUPTED qualify. Example: mistakesCount 2 stays as it is, 3 or 5 become
                // INTERRUPTED. A row with a NULL state fails NOT IN and is never touched.
                return "UPDATE SudokuGame SET state = 'INTERRUPTED' WHERE dcDate IS NULL AND seasonId > 0 AND state NOT IN ('COMPLETED','INTERRUPTED') AND mistakesCount >= 3";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            // SQL for the target-based delete; it takes no arguments.
            @Override
            public String createQuery() {
                // Finished rows survive, as do rows whose target is any other text or NULL. Rows
                // with a NULL dcDate are never affected.
                return "DELETE FROM SudokuGame WHERE dcDate IS NOT NULL AND target IN ('ROW','COLUMN','BLOCK') AND state NOT IN ('COMPLETED','INTERRUPTED')";
            }
        };
    }

    /**
     * Counts finished rows (COMPLETED or INTERRUPTED) that have a dcDate, in any season, on the
     * calling thread. COUNT(*) returns one row even when nothing matches, so the result is then 0;
     * the else branch runs only if the cursor comes back empty.
     */
    @Override
    public int countDcFinishedNow() {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state IN ('COMPLETED','INTERRUPTED')";
        // RoomSQLiteQuery.acquire takes a pooled query with room for the given number of
        // arguments, here none. The finally block gives it back with release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's guard against running this blocking query from inside a suspending transaction.
        // The deferred methods below do not call it.
        database.assertNotSuspendingTransaction();
        // The query runs now on this thread. The cursor is closed and the query released in
        // finally even when reading throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // moveToFirst positions the cursor on the single aggregate row; getInt reads column 0
            // as the count.
            if(_cursor.moveToFirst()) {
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
     * Counts COMPLETED rows of any kind whose lastPlayed lies in the closed range from st to end.
     * Example: st=100 and end=200 count rows at 100, 150 and 200 but not at 201. If st is larger
     * than end, the count is 0.
     */
    @Override
    public Maybe<Integer> countCompletedInRangeAsync(long st, long end) {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND lastPlayed >= ? AND lastPlayed <= ?";
        // Both arguments are bound now, at call time, and stay bound in this query for every later
        // subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, st);
        _argIndex = 2;
        _statement.bindLong(_argIndex, end);
        // Maybe.fromCallable runs call() on each subscription, on whatever thread subscribes.
        // Returning null completes the Maybe without a value.
        return Maybe.fromCallable(new Callable<Integer>() 
        {
            @Override
            public Integer call() throws Exception {
                // The cursor is opened inside the Callable, so the query sees the table as it is
                // at subscription, not as it was when the method was called.
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // COUNT(*) never yields NULL, so this branch does not fire here and the
                        // Maybe always emits a count, 0 included.
                        if(_cursor.isNull(0)) {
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

            // finalize returns the pooled query only when this Callable is garbage-collected. The
            // bound query therefore outlives each run, and a second subscription reuses it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Sums time over COMPLETED rows outside seasons with a NULL dcDate for one complexity, on the
     * calling thread.
     */
    @Override
    public long sumTimeByComplexity(String complexity) {
        final String _sql = "SELECT SUM(time) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null complexity binds SQL NULL, and complexity = NULL is never true, so no row
        // matches.
        if(complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final long _result;
            // SUM over no rows still returns one row holding NULL, so this branch runs and the
            // method returns whatever getLong reads from that NULL. The 0 below is reached only
            // when the cursor has no row at all.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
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
     * Deferred twin of sumTimeByComplexity with the same SQL. The sum of no rows is NULL, and the
     * check below turns that into null, so the Maybe completes empty when nothing matches instead
     * of emitting 0.
     */
    @Override
    public Maybe<Long> sumTimeByComplexityAsync(String complexity) {
        final String _sql = "SELECT SUM(time) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if(complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        // The Callable captures the already-bound query; each subscription runs it afresh.
        return Maybe.fromCallable(new Callable<Long>() 
        {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Long _result;
                    if(_cursor.moveToFirst()) {
                        final Long _tmp;
                        // The NULL sum of an empty match is caught here and becomes null, hence an
                        // empty Maybe. A non-NULL sum, even 0, is emitted.
                        if(_cursor.isNull(0)) {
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
                }
            }

            // Releases the pooled query once this Callable is garbage-collected, not after each
            // run.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Counts games in progress outside seasons with a NULL dcDate, meaning any state other than
     * COMPLETED or INTERRUPTED. A row with a NULL state is not counted, because NOT IN against
     * NULL is never true. The Maybe always emits, 0 included.
     */
    @Override
    public Maybe<Integer> countUnfinishedRegular() {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state NOT IN ('COMPLETED','INTERRUPTED')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Integer>() 
        {
            @Override
            public Integer call() throws Exception {
                // Runs on subscription, so a later subscriber sees rows added or finished since
                // the method was called.
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if(_cursor.isNull(0)) {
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

    /**
     * Per-complexity tally of COMPLETED rows outside seasons with a NULL dcDate, last played at or
     * after st, delivered as a Single list. Example: two games of complexity A at 500 and 900 and
     * one of complexity B at 300, with st=400, give one entry for A with count 2 and no entry for
     * B.
     */
    @Override
    public Single<List<StatsComplexity>> getComplexityCounts(long st) {
        final String _sql = "SELECT complexity, COUNT(*) as gamesComplete FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND lastPlayed >= ? GROUP BY complexity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, st);
        // RxRoom.createSingle wraps the Callable in a Single. The list built below is never null,
        // so a query with no matches emits an empty list rather than an error.
        return RxRoom.createSingle(new Callable<List<StatsComplexity>>() 
        {
            @Override
            public List<StatsComplexity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    // Column indices are looked up by name. gamesComplete is the alias the query
                    // gives COUNT(*), so renaming that alias makes getColumnIndexOrThrow throw.
                    final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(_cursor, "complexity");
                    final int _cursorIndexOfGamesComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "gamesComplete");
                    // The list is sized to the row count. GROUP BY yields one row per distinct
                    // complexity, including a single row for rows whose complexity is NULL, if any
                    // exist.
                    final List<StatsComplexity> _result = new ArrayList<StatsComplexity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Complexity _tmpComplexity;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        // Stored text is turned back into a Complexity by the same converter that
                        // wrote it.
                        _tmpComplexity = SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp);
                        final int _tmpGamesComplete;
                        _tmpGamesComplete = _cursor.getInt(_cursorIndexOfGamesComplete);
                        // Each group becomes one StatsComplexity holding the parsed complexity and
                        // its count.
                        final StatsComplexity _item = new StatsComplexity(_tmpComplexity,_tmpGamesComplete);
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

    /**
     * Latest lastPlayed among INTERRUPTED rows with seasonId 0, with or without a dcDate, read on
     * the calling thread. Returns null when none exist.
     */
    @Override
    public Long getLastInterruptedPlayed() {
        final String _sql = "SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'INTERRUPTED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Long _result;
            if(_cursor.moveToFirst()) {
                final Long _tmp;
                // MAX over no rows gives a single NULL row. This check turns it into a null return
                // instead of a number.
                if(_cursor.isNull(0)) {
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

    /**
     * Highest score among COMPLETED rows with seasonId 0 and the given complexity, rows with a
     * dcDate included. Example: scores 50, 120 and 90 give 120. No match means no row, so the
     * Maybe completes empty.
     */
    @Override
    public Maybe<Integer> getBestScore(String complexity) {
        final String _sql = "SELECT score FROM SudokuGame WHERE complexity = ? AND seasonId = 0 AND state = 'COMPLETED' ORDER BY score DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if(complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return Maybe.fromCallable(new Callable<Integer>() 
        {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // SQLite sorts NULL below every value, so under DESC a NULL score comes
                        // last and is returned here only when every matching score is NULL; that
                        // case also completes empty.
                        if(_cursor.isNull(0)) {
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

    /**
     * Fastest time of a COMPLETED season game (seasonId > 0, NULL dcDate) of one complexity,
     * skipping times below 1000. Example: times 800, 1500 and 1200 give 1200. If only 800 matches,
     * the Maybe completes empty.
     */
    @Override
    public Maybe<Long> getBestTime(String complexity) {
        final String _sql = "SELECT time FROM SudokuGame WHERE complexity = ? AND dcDate IS NULL AND seasonId > 0 AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if(complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        return Maybe.fromCallable(new Callable<Long>() 
        {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Long _result;
                    if(_cursor.moveToFirst()) {
                        final Long _tmp;
                        // A stored NULL time would also end as an empty Maybe, but the time >=
                        // 1000 filter already rejects NULL.
                        if(_cursor.isNull(0)) {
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
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }


  /**
   * COMPLETED rows with a dcDate last played strictly after cutoff, as a Single list in no set
   * order. A row played at exactly cutoff is left out.
   */
  @Override
  public Single<List<SudokuGame>> getDcCompletedAfter(final long cutoff) {
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED' AND lastPlayed > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cutoff);
    // Each subscription re-runs the query with the cutoff bound at call time.
    return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
      @Override
      public List<SudokuGame> call() throws Exception {
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          // Indices are looked up once per run, before the loop. Each lookup goes by column name,
          // so the column order of SELECT * does not matter, but a missing column makes it throw.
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
          // The index variable names do not follow their columns. This one holds mistakesLimit,
          // and _cursorIndexOfMistakesLimit two lines down holds mistakesCountAll. The string
          // argument decides the column, and each index feeds the setter for that column.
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
          // pauses through zoomFieldAmount land in variables named after other counters. The
          // setters below still pair each column with the same getter the adapters bind to it.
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
          // The list is presized from the cursor's row count so adding rows does not make it
          // regrow.
          final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SudokuGame _item;
            // A fresh SudokuGame per row. Every field is set through its setter except seasonId,
            // which is a public field.
            _item = new SudokuGame();
            final String _tmpType;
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
            final String _tmpComplexity;
            _tmpComplexity = _cursor.getString(_cursorIndexOfComplexity);
            // Complexity and state go back through the same converter instance the adapters used
            // to write them.
            _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmpState));
            final long _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
            _item.setTotalTime(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
            _item.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
            _item.setHintsLeft(_tmpHintsLeft);
            final String _tmpCells;
            _tmpCells = _cursor.getString(_cursorIndexOfCells);
            // Cells text is parsed by the BoardConverters instance.
            _item.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _item.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _item.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            _tmpCommandStack = _cursor.getBlob(_cursorIndexOfCommandStack);
            // The blob read from commandStack is rebuilt into a command stack by readCommandStack.
            _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            _item.setAttempt(_tmpAttemptCount);
            final int _tmpRedoCount;
            _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
            _item.setMistakesLimit(_tmpRedoCount);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _item.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _item.setMistakesCountAll(_tmpMistakesLimit);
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
            // The pauses column goes to setRemovedCount, the reverse of the insert that binds
            // getRemovedCount into pauses. The next eleven columns follow the same pairing through
            // to zoomFieldAmount into setRedoCount.
            _item.setRemovedCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _item.setEraseCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _item.setHintsUsedCount(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _item.setCompletedCount(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _item.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _item.setFillCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _item.setValueCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _item.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _item.setNoteCount(_tmpNotesCount);
            final int _tmpLeftHints;
            _tmpLeftHints = _cursor.getInt(_cursorIndexOfLeftHints);
            _item.setErrorCount(_tmpLeftHints);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _item.setOtherCount(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _item.setRedoCount(_tmpRedoValue);
            _result.add(_item);
          }
          // Every row has been read. The finally block closes the cursor, while the query stays
          // held until finalize.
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

  /**
   * Counts games without a single mistake: COMPLETED rows outside seasons with a NULL dcDate, of
   * one complexity, whose mistakesCountAll is 0. A game with mistakesCountAll 1 is left out. The
   * Maybe always emits, 0 included.
   */
  @Override
  public Maybe<Integer> countFlawlessByComplexity(final String complexity) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0 AND dcDate IS NULL AND complexity = ?";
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
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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

  /**
   * Most recently played row outside seasons with a NULL dcDate, of the given type and complexity,
   * in any state. Runs on the calling thread and returns null when nothing matches.
   */
  @Override
  public SudokuGame getLatestGame(final String type, final String complexity) {
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND complexity = ? AND type = ? ORDER BY lastPlayed DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The SQL names complexity first and type second, so complexity goes to slot 1 and type to
    // slot 2, the reverse of the parameter order.
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    // A null type binds NULL, and type = NULL never matches, so the method then returns null.
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // A blocking query: the cursor and the pooled query are both released in finally, because no
    // Callable outlives this call.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
      // ORDER BY lastPlayed DESC with LIMIT 1 leaves at most one row. If two rows tie on
      // lastPlayed, which one SQLite returns is not fixed.
      if (_cursor.moveToFirst()) {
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
        // This method uses the converters and cellsConverter fields directly; getConverters(this)
        // would return the same objects.
        _result.setComplexity(converters.parseGameComplexity(_tmpComplexity));
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(converters.parseGameState(_tmpState));
        final long _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
        _result.setTotalTime(_tmpTimeSpent);
        final long _tmpLastPlayed;
        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
        _result.setLastPlayed(_tmpLastPlayed);
        final int _tmpHintsLeft;
        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
        _result.setHintsLeft(_tmpHintsLeft);
        final String _tmpCells;
        _tmpCells = _cursor.getString(_cursorIndexOfCells);
        _result.setCells(cellsConverter.fromString(_tmpCells));
        final String _tmpSolution;
        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
        _result.setSolution(_tmpSolution);
        final String _tmpDcDate;
        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
        _result.setDcDate(_tmpDcDate);
        final String _tmpTarget;
        _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
        _result.setTarget(converters.parseGameTarget(_tmpTarget));
        final byte[] _tmpCommandStack;
        _tmpCommandStack = _cursor.getBlob(_cursorIndexOfCommandStack);
        _result.setCommandStack(converters.readCommandStack(_tmpCommandStack));
        final int _tmpAttemptCount;
        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
        _result.setAttempt(_tmpAttemptCount);
        final int _tmpRedoCount;
        _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
        _result.setMistakesLimit(_tmpRedoCount);
        final int _tmpMistakesCount;
        _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
        _result.setMistakesCount(_tmpMistakesCount);
        final int _tmpMistakesLimit;
        _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
        _result.setMistakesCountAll(_tmpMistakesLimit);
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
        _result.setRemovedCount(_tmpCellsCount);
        final int _tmpHintsCount;
        _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
        _result.setEraseCount(_tmpHintsCount);
        final int _tmpErrors;
        _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
        _result.setHintsUsedCount(_tmpErrors);
        final int _tmpNotesFilled;
        _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
        _result.setCompletedCount(_tmpNotesFilled);
        final int _tmpHintsGiven;
        _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
        _result.setHintsGiven(_tmpHintsGiven);
        final int _tmpFillsCount;
        _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
        _result.setFillCount(_tmpFillsCount);
        final int _tmpValuesCount;
        _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
        _result.setValueCount(_tmpValuesCount);
        final int _tmpUndoCount;
        _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
        _result.setUndoCount(_tmpUndoCount);
        final int _tmpNotesCount;
        _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
        _result.setNoteCount(_tmpNotesCount);
        final int _tmpLeftHints;
        _tmpLeftHints = _cursor.getInt(_cursorIndexOfLeftHints);
        _result.setErrorCount(_tmpLeftHints);
        final int _tmpNotes;
        _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
        _result.setOtherCount(_tmpNotes);
        final int _tmpRedoValue;
        _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
        _result.setRedoCount(_tmpRedoValue);
      } else {
        // No matching row gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Best score among COMPLETED rows with seasonId 0 of one complexity, leaving out the row whose
   * id is excludeId. Rows with a dcDate count too. Runs on the calling thread.
   */
  @Override
  public int getBestScoreExcluding(final String complexity, final int excludeId) {
    // Example: scores 300 on id 7 and 250 on id 9 with excludeId 7 give 250. An excludeId that
    // matches no row excludes nothing.
    final String _sql = "SELECT MAX(score) FROM SudokuGame WHERE complexity = ? AND seasonId = 0 AND state = 'COMPLETED' AND id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, excludeId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // MAX over no rows yields a single NULL row, so moveToFirst succeeds and the result is what
      // getInt reads from that NULL. The 0 branch runs only on an empty cursor.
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
   * Counts COMPLETED rows with seasonId 0 and no mistakes (mistakesCountAll 0). There is no dcDate
   * filter, so rows with a dcDate count alongside ordinary ones, unlike countFlawlessByComplexity.
   */
  @Override
  public int countFlawlessCompleted() {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
   * Deferred count of COMPLETED rows with a dcDate in any season. countDcCompletedNow runs the
   * same SQL at once and returns an int.
   */
  @Override
  public Maybe<Integer> countDcCompleted() {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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

    // Room-backed implementation of the game DAO.
    @Override
    public Long getLastDcInterruptedPlayed() {
        // Latest lastPlayed among INTERRUPTED rows that have a dcDate and seasonId 0, read on the
        // calling thread. MAX of no rows is NULL, and the check below maps it to null.
        final String _sql = "SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'INTERRUPTED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
     * Counts rows outside seasons with a NULL dcDate for one complexity in any state, finished or
     * not. The Maybe always emits; a null complexity gives 0.
     */
    @Override
    public Maybe<Integer> countRegularByComplexity(String complexity) {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND complexity = ?";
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

    /**
     * Counts COMPLETED rows outside seasons with a NULL dcDate for one complexity, last played
     * strictly after since. A game played at exactly since is not counted.
     * countRegularCompletedAfterInt runs the same SQL on the calling thread.
     */
    @Override
    public Maybe<Integer> countRegularCompletedAfter(String complexity, long since) {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'COMPLETED' AND complexity = ? AND lastPlayed > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        // Slot 2 takes the timestamp for the strict > comparison.
        _argIndex = 2;
        _statement.bindLong(_argIndex, since);
        return Maybe.fromCallable(new Callable<Integer>() {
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

    /**
     * Deferred count of COMPLETED rows outside seasons with a NULL dcDate for one complexity.
     * countCompletedForComplexityNow gives the same number on the calling thread.
     */
    @Override
    public Maybe<Integer> countCompletedForComplexity(String complexity) {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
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

    /**
     * Fastest time of at least 1000 among COMPLETED rows outside seasons with a NULL dcDate for
     * one complexity. Unlike getBestTime, which reads season rows, this requires seasonId 0.
     * Example: times 999 and 4000 give 4000.
     */
    @Override
    public Maybe<Long> getBestTimeRegular(String complexity) {
        final String _sql = "SELECT time FROM SudokuGame WHERE complexity = ? AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1";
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
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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

    /**
     * Sum of the notesFilled column over the whole table, every state and kind of row; that column
     * holds each game's getCompletedCount. On an empty table SUM is NULL and the Maybe completes
     * empty.
     */
    @Override
    public Maybe<Integer> sumNotesFilled() {
        final String _sql = "SELECT SUM(notesFilled) FROM SudokuGame";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Integer>() {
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

    /**
     * Blocking count of COMPLETED rows with a dcDate; same SQL as countDcCompleted, returned as an
     * int.
     */
    @Override
    public int countDcCompletedNow() {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
     * Blocking form of countRegularCompletedAfter: same SQL, same strict > on lastPlayed, result
     * as an int.
     */
    @Override
    public int countRegularCompletedAfterInt(String complexity, long since) {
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
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
     * Deletes the row with the game's id inside a transaction on the calling thread. Nothing
     * happens if no row has that id.
     */
    @Override
    public void delete(SudokuGame game) {
        database.assertNotSuspendingTransaction();
        // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // delete back before the exception leaves the method.
        database.beginTransaction();
        try {
            updateAdapter.handle(game);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deferred count of finished rows outside seasons with a NULL dcDate for one complexity. The
     * SQL is identical to countFinished and countFinishedForComplexity, so all three give the same
     * number for the same argument.
     */
    @Override
    public Maybe<Integer> countFinishedByComplexity(String complexity) {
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

    /**
     * Unfinished rows of one season with a NULL dcDate, newest first. Besides COMPLETED and
     * INTERRUPTED this query also drops INVALID rows, which the other unfinished-row queries here
     * let through.
     */
    @Override
    public Single<List<SudokuGame>> getActiveGamesForSeason(int seasonId) {
        // Example: season 3 with rows in states COMPLETED, INVALID and one other in-progress state
        // returns only the last. Binding 0 lists unfinished rows outside seasons instead.
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NULL AND state NOT IN ('COMPLETED','INTERRUPTED','INVALID') AND seasonId = ? ORDER BY lastPlayed DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, seasonId);
        return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
            @Override
            public List<SudokuGame> call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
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
                    // In this reader the index variables carry their column names, so pauses feeds
                    // setRemovedCount through _cursorIndexOfPauses, and so on down to
                    // zoomFieldAmount.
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
                    // Rows arrive ordered by lastPlayed DESC, so the first element is the most
                    // recently played.
                    final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SudokuGame _item;
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        // The type string is read before the SudokuGame is created; the resulting
                        // object is the same as in the other readers.
                        _item = new SudokuGame();
                        _item.setType(_tmpType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _item.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        _item.setLevelId(_tmpLevelId);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        final long _tmpTimeSpent;
                        _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTotalTime(_tmpTimeSpent);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        _item.setLastPlayed(_tmpLastPlayed);
                        final int _tmpHintsLeft;
                        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
                        _item.setHintsLeft(_tmpHintsLeft);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        _item.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        final String _tmpSolution;
                        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
                        _item.setSolution(_tmpSolution);
                        final String _tmpDcDate;
                        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
                        _item.setDcDate(_tmpDcDate);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        final int _tmpAttemptCount;
                        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
                        _item.setAttempt(_tmpAttemptCount);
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
                        _item.setRemovedCount(_tmpPauses);
                        final int _tmpErases;
                        _tmpErases = _cursor.getInt(_cursorIndexOfErases);
                        _item.setEraseCount(_tmpErases);
                        final int _tmpUndoes;
                        _tmpUndoes = _cursor.getInt(_cursorIndexOfUndoes);
                        _item.setHintsUsedCount(_tmpUndoes);
                        final int _tmpNotesFilled;
                        _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
                        _item.setCompletedCount(_tmpNotesFilled);
                        final int _tmpMisclicks;
                        _tmpMisclicks = _cursor.getInt(_cursorIndexOfMisclicks);
                        _item.setHintsGiven(_tmpMisclicks);
                        final int _tmpPencilOn;
                        _tmpPencilOn = _cursor.getInt(_cursorIndexOfPencilOn);
                        _item.setFillCount(_tmpPencilOn);
                        final int _tmpPencilOff;
                        _tmpPencilOff = _cursor.getInt(_cursorIndexOfPencilOff);
                        _item.setValueCount(_tmpPencilOff);
                        final int _tmpRewardedCancel;
                        _tmpRewardedCancel = _cursor.getInt(_cursorIndexOfRewardedCancel);
                        _item.setUndoCount(_tmpRewardedCancel);
                        final int _tmpRewardedWatch;
                        _tmpRewardedWatch = _cursor.getInt(_cursorIndexOfRewardedWatch);
                        _item.setNoteCount(_tmpRewardedWatch);
                        final int _tmpCountOfClicks;
                        _tmpCountOfClicks = _cursor.getInt(_cursorIndexOfCountOfClicks);
                        _item.setErrorCount(_tmpCountOfClicks);
                        final int _tmpCountOfClicksFi;
                        _tmpCountOfClicksFi = _cursor.getInt(_cursorIndexOfCountOfClicksFi);
                        _item.setOtherCount(_tmpCountOfClicksFi);
                        final int _tmpZoomFieldAmount;
                        _tmpZoomFieldAmount = _cursor.getInt(_cursorIndexOfZoomFieldAmount);
                        _item.setRedoCount(_tmpZoomFieldAmount);
                        _result.add(_item);
                    }
                    // The finally block closes the cursor; the bound query lives on until
                    // finalize.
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

    /*
     * Room data-access implementation for SudokuGame rows. Blocking and asynchronous queries share one
     * database and one set of converters.
     */
    // Number of finished (completed or interrupted) non-daily, non-season games of one complexity.
    @Override
    public int countFinished(String complexity) {
        // Same SQL as countFinishedByComplexity, run at once. A null complexity matches nothing
        // and gives 0.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        database.assertNotSuspendingTransaction();
        // this.database is the same field the other blocking methods use.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The return inside try still lets the finally block close the cursor and release the
            // query.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // ========== Read ===========

    @Override
    public Single<List<SudokuGame>> getDcGames() {
        // Every row with a dcDate, in any state or season, as a Single list in no set order.
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
            @Override
            public List<SudokuGame> call() throws Exception {
                // The query runs on subscription against the database held by this DAO.
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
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
                    // _cursorIndexOfRedoCount holds mistakesLimit here as well; the names in this
                    // reader differ again from the columns, but each index still reaches the
                    // matching setter.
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
                    // An empty table still yields an empty list, never null.
                    final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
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
                        _item.seasonId = _tmpSeasonId;
                        final int _tmpLevelId;
                        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
                        _item.setLevelId(_tmpLevelId);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTotalTime(_tmpTime);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        _item.setLastPlayed(_tmpLastPlayed);
                        final int _tmpHintsLeft;
                        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
                        _item.setHintsLeft(_tmpHintsLeft);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        _item.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        final String _tmpSolution;
                        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
                        _item.setSolution(_tmpSolution);
                        final String _tmpDcDate;
                        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
                        _item.setDcDate(_tmpDcDate);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        final int _tmpAttemptCount;
                        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
                        _item.setAttempt(_tmpAttemptCount);
                        final int _tmpRedoCount;
                        _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
                        _item.setMistakesLimit(_tmpRedoCount);
                        final int _tmpMistakesCount;
                        _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
                        _item.setMistakesCount(_tmpMistakesCount);
                        final int _tmpMistakesLimit;
                        _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
                        _item.setMistakesCountAll(_tmpMistakesLimit);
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
                        _item.setRemovedCount(_tmpPauseCount);
                        final int _tmpEraseCount;
                        _tmpEraseCount = _cursor.getInt(_cursorIndexOfEraseCount);
                        _item.setEraseCount(_tmpEraseCount);
                        final int _tmpUndoCount;
                        _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
                        _item.setHintsUsedCount(_tmpUndoCount);
                        final int _tmpNotesFilledCount;
                        _tmpNotesFilledCount = _cursor.getInt(_cursorIndexOfNotesFilledCount);
                        _item.setCompletedCount(_tmpNotesFilledCount);
                        final int _tmpMisclicksCount;
                        _tmpMisclicksCount = _cursor.getInt(_cursorIndexOfMisclicksCount);
                        _item.setHintsGiven(_tmpMisclicksCount);
                        final int _tmpNotesUsedCount;
                        _tmpNotesUsedCount = _cursor.getInt(_cursorIndexOfNotesUsedCount);
                        _item.setFillCount(_tmpNotesUsedCount);
                        final int _tmpNotesAllCleared;
                        _tmpNotesAllCleared = _cursor.getInt(_cursorIndexOfNotesAllCleared);
                        _item.setValueCount(_tmpNotesAllCleared);
                        final int _tmpNotesAddCount;
                        _tmpNotesAddCount = _cursor.getInt(_cursorIndexOfNotesAddCount);
                        _item.setUndoCount(_tmpNotesAddCount);
                        final int _tmpHintsGiven;
                        _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
                        _item.setNoteCount(_tmpHintsGiven);
                        final int _tmpClicksCount;
                        _tmpClicksCount = _cursor.getInt(_cursorIndexOfClicksCount);
                        _item.setErrorCount(_tmpClicksCount);
                        final int _tmpClicksCount1;
                        _tmpClicksCount1 = _cursor.getInt(_cursorIndexOfClicksCount1);
                        _item.setOtherCount(_tmpClicksCount1);
                        final int _tmpHintsUsedGiven;
                        _tmpHintsUsedGiven = _cursor.getInt(_cursorIndexOfHintsUsedGiven);
                        _item.setRedoCount(_tmpHintsUsedGiven);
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

    /**
     * Sum of time over COMPLETED rows with a dcDate. The Maybe completes empty when there are
     * none, since SUM of no rows is NULL.
     */
    @Override
    public Maybe<Long> sumDcCompletedTime() {
        final String _sql = "SELECT SUM(time) FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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

    // Fastest completed daily-challenge time, ignoring times below 1000.
    @Override
    public Maybe<Long> getBestDcTime() {
        // Example: times 500, 2100 and 1800 give 1800. Rows of any seasonId and complexity take
        // part.
        final String _sql = "SELECT time FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        // A single NULL time is possible only through ORDER BY ASC picking it, but
                        // time >= 1000 already filters NULL out.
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

    /**
     * Same as getBestDcTime but limited to one complexity. A null complexity matches nothing and
     * the Maybe completes empty.
     */
    @Override
    public Maybe<Long> getBestDcTimeByComplexity(final String complexity) {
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
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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

    /**
     * Fastest COMPLETED time of at least 1000 for one complexity with lastPlayed at or after
     * since. There is no filter on dcDate or seasonId, so ordinary, season and dcDate rows all
     * compete. Example: since=1000 keeps a game played at exactly 1000.
     */
    @Override
    public Maybe<Long> getBestTimeSince(final String complexity, final long since) {
        final String _sql = "SELECT time FROM SudokuGame WHERE complexity = ? AND state = 'COMPLETED' AND time >= 1000 AND lastPlayed >= ? ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (complexity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, complexity);
        }
        // complexity is slot 1 and since slot 2, matching both the parameter and placeholder
        // order.
        _argIndex = 2;
        _statement.bindLong(_argIndex, since);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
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
        // COUNT(*) always yields a row, so this Maybe emits 0 when nothing matches rather than
        // completing empty.
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0 AND dcDate IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Integer>() {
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

    // Hints used in games last played at or after the given time; null when nothing matches.
    @Override
    public Maybe<Integer> sumHintsSince(final long since) {
        // SUM(hintsUsed) over every row with lastPlayed at or after since, in any state. Example:
        // rows with 2 and 3 hints give 5.
        final String _sql = "SELECT SUM(hintsUsed) FROM SudokuGame WHERE lastPlayed >= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, since);
        return Maybe.fromCallable(new Callable<Integer>() {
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

    /**
     * Deferred count of all COMPLETED rows in the table. countCompletedObservable runs the same
     * SQL but re-emits on each change to the table.
     */
    @Override
    public Maybe<Integer> countCompleted() {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Integer>() {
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

    // Asynchronous form of _countFinished.
    @Override
    public Maybe<Integer> countFinishedForComplexity(final String complexity) {
        // Identical SQL to countFinishedByComplexity, so for the same complexity both emit the
        // same count.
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

    /*
     * Room DAO implementation for the SudokuGame table. Methods returning Maybe hand a Callable to Maybe.o
     * and run no SQL themselves. The other methods query on the calling thread and return the value
     * directly.
     */
  @Override
  public Maybe<SudokuGame> getLatestUnfinished() {
    // Most recently played unfinished row with seasonId 0, with or without a dcDate. The Maybe
    // completes empty when there is none.
    final String _sql = "SELECT * FROM SudokuGame WHERE seasonId = 0 AND state NOT IN ('COMPLETED','INTERRUPTED') ORDER BY lastPlayed DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        // Runs at subscription; two subscriptions to the same Maybe may return different games if
        // rows change in between.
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
          // At most one row comes back, so the cursor is read once with moveToFirst instead of a
          // loop.
          if(_cursor.moveToFirst()) {
            _result = new SudokuGame();
            // This reader sets each field straight from the cursor without temporaries; the
            // column-to-setter pairing is the same as in the other readers.
            _result.setType(_cursor.getString(_cursorIndexOfType));
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            _result.setLevelId(_cursor.getInt(_cursorIndexOfLevelId));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfComplexity);
            _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
            _result.setTotalTime(_cursor.getLong(_cursorIndexOfTimeSpent));
            _result.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
            _result.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCells);
            _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
            _result.setSolution(_cursor.getString(_cursorIndexOfSolution));
            _result.setDcDate(_cursor.getString(_cursorIndexOfDcDate));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
            final byte[] _tmp_4;
            _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
            _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
            _result.setAttempt(_cursor.getInt(_cursorIndexOfAttemptCount));
            _result.setMistakesLimit(_cursor.getInt(_cursorIndexOfRedoCount));
            _result.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
            _result.setMistakesCountAll(_cursor.getInt(_cursorIndexOfMistakesLimit));
            _result.setScore(_cursor.getInt(_cursorIndexOfScore));
            _result.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
            _result.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
            _result.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
            _result.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
            _result.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
            _result.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
            _result.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
            // pauses feeds setRemovedCount and the following columns through zoomFieldAmount feed
            // their counterparts, as the adapters write them.
            _result.setRemovedCount(_cursor.getInt(_cursorIndexOfCellsCount));
            _result.setEraseCount(_cursor.getInt(_cursorIndexOfHintsCount));
            _result.setHintsUsedCount(_cursor.getInt(_cursorIndexOfErrors));
            _result.setCompletedCount(_cursor.getInt(_cursorIndexOfNotesFilled));
            _result.setHintsGiven(_cursor.getInt(_cursorIndexOfHintsGiven));
            _result.setFillCount(_cursor.getInt(_cursorIndexOfFillsCount));
            _result.setValueCount(_cursor.getInt(_cursorIndexOfValuesCount));
            _result.setUndoCount(_cursor.getInt(_cursorIndexOfUndoCount));
            _result.setNoteCount(_cursor.getInt(_cursorIndexOfNotesCount));
            _result.setErrorCount(_cursor.getInt(_cursorIndexOfLeftHints));
            _result.setOtherCount(_cursor.getInt(_cursorIndexOfNotes));
            _result.setRedoCount(_cursor.getInt(_cursorIndexOfRedoValue));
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
  
  /**
   * Blocking sum of score over COMPLETED rows outside seasons with a NULL dcDate for one
   * complexity. With no match SUM yields NULL, and the value then comes from getInt on that NULL;
   * the 0 branch needs an empty cursor.
   */
  @Override
  public int getScoreSumRegular(String complexity) {
    final String _sql = "SELECT SUM(score) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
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
      final int _result;
      if(_cursor.moveToFirst()) {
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
   * Loads one game by id. LIMIT 1 means at most one row. An unknown id completes the Maybe empty.
   */
  @Override
  public Maybe<SudokuGame> get(int id) {
    final String _sql = "SELECT * FROM SudokuGame WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long; any int value is accepted, and 0 matches only a row stored with
    // id 0.
    _statement.bindLong(_argIndex, id);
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
          // The single row, if present, becomes the game; otherwise _result is null and the Maybe
          // completes empty.
          if(_cursor.moveToFirst()) {
            _result = new SudokuGame();
            _result.setType(_cursor.getString(_cursorIndexOfType));
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            _result.setLevelId(_cursor.getInt(_cursorIndexOfLevelId));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfComplexity);
            _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
            _result.setTotalTime(_cursor.getLong(_cursorIndexOfTimeSpent));
            _result.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
            _result.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCells);
            _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
            _result.setSolution(_cursor.getString(_cursorIndexOfSolution));
            _result.setDcDate(_cursor.getString(_cursorIndexOfDcDate));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
            final byte[] _tmp_4;
            _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
            _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
            _result.setAttempt(_cursor.getInt(_cursorIndexOfAttemptCount));
            _result.setMistakesLimit(_cursor.getInt(_cursorIndexOfRedoCount));
            _result.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
            _result.setMistakesCountAll(_cursor.getInt(_cursorIndexOfMistakesLimit));
            _result.setScore(_cursor.getInt(_cursorIndexOfScore));
            _result.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
            _result.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
            _result.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
            _result.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
            _result.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
            _result.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
            _result.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
            _result.setRemovedCount(_cursor.getInt(_cursorIndexOfCellsCount));
            _result.setEraseCount(_cursor.getInt(_cursorIndexOfHintsCount));
            _result.setHintsUsedCount(_cursor.getInt(_cursorIndexOfErrors));
            _result.setCompletedCount(_cursor.getInt(_cursorIndexOfNotesFilled));
            _result.setHintsGiven(_cursor.getInt(_cursorIndexOfHintsGiven));
            _result.setFillCount(_cursor.getInt(_cursorIndexOfFillsCount));
            _result.setValueCount(_cursor.getInt(_cursorIndexOfValuesCount));
            _result.setUndoCount(_cursor.getInt(_cursorIndexOfUndoCount));
            _result.setNoteCount(_cursor.getInt(_cursorIndexOfNotesCount));
            _result.setErrorCount(_cursor.getInt(_cursorIndexOfLeftHints));
            _result.setOtherCount(_cursor.getInt(_cursorIndexOfNotes));
            _result.setRedoCount(_cursor.getInt(_cursorIndexOfRedoValue));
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
  
  /**
   * Latest lastPlayed among INTERRUPTED rows outside seasons with a NULL dcDate for one
   * complexity. Returns null when none exist, including for a null complexity.
   */
  @Override
  public Long getLastInterruptedByComplexity(String complexity) {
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
        // MAX over no rows gives one NULL row; this branch turns it into null.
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
  
  /**
   * Deferred count of finished rows (COMPLETED or INTERRUPTED) with a dcDate in any season.
   * countDcFinishedNow is the blocking form.
   */
  @Override
  public Maybe<Integer> countDcFinished() {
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
  
  /**
   * Counts COMPLETED rows with a dcDate and seasonId 0, last played strictly after afterTime.
   * countDcCompletedAfterInt returns the same count on the calling thread.
   */
  @Override
  public Maybe<Integer> countDcCompletedAfter(long afterTime) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND lastPlayed > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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

    /**
     * Inserts one game on the calling thread inside a transaction and returns the new row id. A
     * constraint failure throws; endTransaction then rolls back and no id is returned.
     */
    @Override
    public long insertGame(final SudokuGame game) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // For a game with id 0, the nullif in the insert stores NULL, so the returned value is
            // the key the table assigned. The passed object's id is not changed here.
            long _result = insertionAdapter.insertAndReturnId(game);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rows whose dcDate matches the LIKE pattern and whose state is not INTERRUPTED, newest dcDate
     * first. A NULL state also fails the != test, so such rows are left out.
     */
    @Override
    public Single<List<SudokuGame>> getDcGamesByDate(final String date) {
        // A value ending in % matches every dcDate starting with the text before it. Without
        // wildcards LIKE needs the whole text, ASCII case ignored.
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate like ? AND state != 'INTERRUPTED' ORDER BY dcDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        // Single of the full list; an empty match emits an empty list.
        return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
            @Override
            public List<SudokuGame> call() throws Exception {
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
                    // The list keeps the dcDate DESC order the query produced.
                    final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SudokuGame _item;
                        _item = new SudokuGame();
                        // Fields are set straight from the cursor; the column names in the index
                        // lookups above decide which setter gets which column.
                        _item.setType(_cursor.getString(_cursorIndexOfType));
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        _item.setLevelId(_cursor.getInt(_cursorIndexOfLevelId));
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        _item.setTotalTime(_cursor.getLong(_cursorIndexOfTimeSpent));
                        _item.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
                        _item.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        _item.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        _item.setSolution(_cursor.getString(_cursorIndexOfSolution));
                        _item.setDcDate(_cursor.getString(_cursorIndexOfDcDate));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        _item.setAttempt(_cursor.getInt(_cursorIndexOfAttemptCount));
                        _item.setMistakesLimit(_cursor.getInt(_cursorIndexOfMistakesLimit));
                        _item.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
                        _item.setMistakesCountAll(_cursor.getInt(_cursorIndexOfMistakesCountAll));
                        _item.setScore(_cursor.getInt(_cursorIndexOfScore));
                        _item.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
                        _item.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
                        _item.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
                        _item.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
                        _item.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
                        _item.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
                        _item.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
                        _item.setRemovedCount(_cursor.getInt(_cursorIndexOfPauses));
                        _item.setEraseCount(_cursor.getInt(_cursorIndexOfErases));
                        _item.setHintsUsedCount(_cursor.getInt(_cursorIndexOfUndoes));
                        _item.setCompletedCount(_cursor.getInt(_cursorIndexOfNotesFilled));
                        _item.setHintsGiven(_cursor.getInt(_cursorIndexOfMisclicks));
                        _item.setFillCount(_cursor.getInt(_cursorIndexOfPencilOn));
                        _item.setValueCount(_cursor.getInt(_cursorIndexOfPencilOff));
                        _item.setUndoCount(_cursor.getInt(_cursorIndexOfRewardedCancel));
                        _item.setNoteCount(_cursor.getInt(_cursorIndexOfRewardedWatch));
                        _item.setErrorCount(_cursor.getInt(_cursorIndexOfCountOfClicks));
                        _item.setOtherCount(_cursor.getInt(_cursorIndexOfCountOfClicksFi));
                        _item.setRedoCount(_cursor.getInt(_cursorIndexOfZoomFieldAmount));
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

    /**
     * Most recently played unfinished row with a dcDate and the given target text. A null target
     * matches nothing, so the Maybe completes empty.
     */
    @Override
    public Maybe<SudokuGame> getLatestDcUnfinishedByTarget(final String target) {
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL AND state NOT IN ('COMPLETED','INTERRUPTED') AND target = ? ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (target == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, target);
        }
        return Maybe.fromCallable(new Callable<SudokuGame>() {
            @Override
            public SudokuGame call() throws Exception {
                // The cursor is opened at subscription with the target bound at call time.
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
                    final SudokuGame _result;
                    // LIMIT 1 after ORDER BY lastPlayed DESC leaves at most one row.
                    if (_cursor.moveToFirst()) {
                        _result = new SudokuGame();
                        _result.setType(_cursor.getString(_cursorIndexOfType));
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.seasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                        _result.setLevelId(_cursor.getInt(_cursorIndexOfLevelId));
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        _result.setTotalTime(_cursor.getLong(_cursorIndexOfTimeSpent));
                        _result.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
                        _result.setHintsLeft(_cursor.getInt(_cursorIndexOfHintsLeft));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        _result.setSolution(_cursor.getString(_cursorIndexOfSolution));
                        _result.setDcDate(_cursor.getString(_cursorIndexOfDcDate));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        _result.setAttempt(_cursor.getInt(_cursorIndexOfAttemptCount));
                        _result.setMistakesLimit(_cursor.getInt(_cursorIndexOfMistakesLimit));
                        _result.setMistakesCount(_cursor.getInt(_cursorIndexOfMistakesCount));
                        _result.setMistakesCountAll(_cursor.getInt(_cursorIndexOfMistakesCountAll));
                        _result.setScore(_cursor.getInt(_cursorIndexOfScore));
                        _result.setScoreTime(_cursor.getLong(_cursorIndexOfScoreTime));
                        _result.setTrendId(_cursor.getString(_cursorIndexOfTrendId));
                        _result.setTrendValue(_cursor.getString(_cursorIndexOfTrendValue));
                        _result.setHintsUsed(_cursor.getInt(_cursorIndexOfHintsUsed));
                        _result.setHintsEnded(_cursor.getInt(_cursorIndexOfHintsEnded));
                        _result.setHintsZero(_cursor.getInt(_cursorIndexOfHintsZero));
                        _result.setHintsAdd(_cursor.getInt(_cursorIndexOfHintsAdd));
                        _result.setRemovedCount(_cursor.getInt(_cursorIndexOfPauses));
                        _result.setEraseCount(_cursor.getInt(_cursorIndexOfErases));
                        _result.setHintsUsedCount(_cursor.getInt(_cursorIndexOfUndoes));
                        _result.setCompletedCount(_cursor.getInt(_cursorIndexOfNotesFilled));
                        _result.setHintsGiven(_cursor.getInt(_cursorIndexOfMisclicks));
                        _result.setFillCount(_cursor.getInt(_cursorIndexOfPencilOn));
                        _result.setValueCount(_cursor.getInt(_cursorIndexOfPencilOff));
                        _result.setUndoCount(_cursor.getInt(_cursorIndexOfRewardedCancel));
                        _result.setNoteCount(_cursor.getInt(_cursorIndexOfRewardedWatch));
                        _result.setErrorCount(_cursor.getInt(_cursorIndexOfCountOfClicks));
                        _result.setOtherCount(_cursor.getInt(_cursorIndexOfCountOfClicksFi));
                        _result.setRedoCount(_cursor.getInt(_cursorIndexOfZoomFieldAmount));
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

    /**
     * trendId of the most recently played COMPLETED row with seasonId 0 other than lastGameId,
     * read at once. Returns null when no such row exists. Rows with a dcDate qualify too.
     */
    @Override
    public String getTrendId(final int lastGameId) {
        final String _sql = "SELECT trendId FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND id != ? ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, lastGameId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is trendId. The row is picked by lastPlayed alone, so a newest row with
                // a NULL trendId still decides the result.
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
     * Targets of COMPLETED rows whose dcDate matches the LIKE pattern, one entry per row, read on
     * the calling thread. Two completed rows with the same target give two entries.
     */
    @Override
    public List<TargetType> getTargetsByDate(final String date) {
        final String _sql = "SELECT target FROM SudokuGame WHERE dcDate like ? AND state = 'COMPLETED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<TargetType> _result = new ArrayList<TargetType>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TargetType _item;
                final String _tmp;
                _tmp = _cursor.getString(0);
                // Each stored target text goes back through parseGameTarget, using the converters
                // field directly.
                _item = converters.parseGameTarget(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /*
     * Room data access for SudokuGame rows. The three methods that return Maybe bind their arguments
     * right away but run the query later, inside a Callable. countCompletedInRange runs its query at
     * once on the calling thread.
     */
  @Override
  public Maybe<Integer> countUnfinishedByDate(final String dcDate) {
    // Counts unfinished rows whose dcDate equals the argument exactly. Unlike the LIKE queries, no
    // wildcards apply here. The Maybe always emits, 0 included.
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate = ? AND state NOT IN ('COMPLETED','INTERRUPTED')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dcDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dcDate);
    }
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

  /**
   * Same SQL as countCompletedInRangeAsync, run now. Both ends are inclusive, so fromMs equal to
   * toMs counts rows played at exactly that time.
   */
  @Override
  public int countCompletedInRange(final long fromMs, final long toMs) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND lastPlayed >= ? AND lastPlayed <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromMs);
    _argIndex = 2;
    _statement.bindLong(_argIndex, toMs);
    database.assertNotSuspendingTransaction();
    // The fully qualified names refer to the same Cursor and DBUtil classes imported at the top.
    final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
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
   * First unfinished row with this exact dcDate and target. There is no ORDER BY, so when several
   * match, which one LIMIT 1 keeps is up to SQLite.
   */
  @Override
  public Maybe<SudokuGame> getUnfinishedByDateAndTarget(final String dcDate,
      final String target) {
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate = ? AND target = ? AND state NOT IN ('COMPLETED','INTERRUPTED') LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // dcDate goes to slot 1 and target to slot 2, matching both the parameter and placeholder
    // order.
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
        // The query runs at subscription; a null in either argument makes it match nothing.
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
          final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
          final int _cursorIndexOfRedoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
          final SudokuGame _result;
          // One row at most; the temporaries below only hold each value before its setter.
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
            _result.setTotalTime(_tmpTimeSpent);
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
            _result.setAttempt(_tmpAttemptCount);
            final int _tmpRedoCount;
            _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
            _result.setMistakesLimit(_tmpRedoCount);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _result.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _result.setMistakesCountAll(_tmpMistakesLimit);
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
            _result.setRemovedCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _result.setEraseCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _result.setHintsUsedCount(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _result.setCompletedCount(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _result.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _result.setFillCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _result.setValueCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _result.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _result.setNoteCount(_tmpNotesCount);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = _cursor.getInt(_cursorIndexOfCountOfClicks);
            _result.setErrorCount(_tmpCountOfClicks);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _result.setOtherCount(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _result.setRedoCount(_tmpRedoValue);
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

  /**
   * Counts COMPLETED rows of one complexity last played at or after since, with no dcDate or
   * seasonId filter. Example: since=500 counts a row at 500, which the strict > of
   * countRegularCompletedAfter would not.
   */
  @Override
  public Maybe<Integer> countCompletedSince(final String complexity, final long since) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND complexity = ? AND lastPlayed >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
        _statement.release();
      }
    });
  }

  /**
   * Newest unfinished row with a NULL dcDate for one season, level and complexity. The
   * placeholders take seasonId, levelId and complexity in that order, matching the parameters.
   */
  @Override
  public Maybe<SudokuGame> getLatestUnfinishedForLevel(final int seasonId, final int levelId,
      final String complexity) {
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NULL AND state NOT IN ('COMPLETED','INTERRUPTED') AND seasonId = ? AND levelId = ? AND complexity = ? ORDER BY lastPlayed DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seasonId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, levelId);
    _argIndex = 3;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    return Maybe.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        // Runs at subscription with all three values bound at call time.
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
          final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicks");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfClicksFi");
          final int _cursorIndexOfRedoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "zoomFieldAmount");
          final SudokuGame _result;
          // At most one row, the one with the largest lastPlayed among the matches.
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
            _result.setTotalTime(_tmpTimeSpent);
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
            _result.setAttempt(_tmpAttemptCount);
            final int _tmpRedoCount;
            _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
            _result.setMistakesLimit(_tmpRedoCount);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _result.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _result.setMistakesCountAll(_tmpMistakesLimit);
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
            _result.setRemovedCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _result.setEraseCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _result.setHintsUsedCount(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _result.setCompletedCount(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _result.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _result.setFillCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _result.setValueCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _result.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _result.setNoteCount(_tmpNotesCount);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = _cursor.getInt(_cursorIndexOfCountOfClicks);
            _result.setErrorCount(_tmpCountOfClicks);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _result.setOtherCount(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _result.setRedoCount(_tmpRedoValue);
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

  /**
   * Blocking count of COMPLETED rows with seasonId 0 last played strictly after time, in any
   * complexity and with or without a dcDate.
   */
  @Override
  public int countRegularCompletedSince(final long time) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int result;
      if (cursor.moveToFirst()) {
        result = cursor.getInt(0);
      } else {
        result = 0;
      }
      return result;
    } finally {
      cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the full-row update in a transaction on the calling thread and returns how many rows
   * changed: 1 when the id exists, 0 otherwise.
   */
  @Override
  public int updateGameCount(final SudokuGame entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _result = 0;
      // handle returns the rows-changed count of the UPDATE; added to 0 it is the method's result.
      _result += updateAdapter2.handle(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Observable of the COMPLETED count. RxRoom.createObservable runs the Callable on subscription
   * and again whenever Room reports a write to the SudokuGame table, so each insert, update or
   * delete through Room triggers a fresh count.
   */
  @Override
  public Observable<Integer> countCompletedObservable() {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs each query outside a transaction; the table array names the only table
    // whose changes re-run the count.
    return RxRoom.createObservable(database, false, new String[]{"SudokuGame"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final Integer result;
          if (cursor.moveToFirst()) {
            final Integer _tmp;
            if (cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = cursor.getInt(0);
            }
            result = _tmp;
          } else {
            result = null;
          }
          return result;
        } finally {
          cursor.close();
        }
      }

      // The query is released only when this Callable is collected, which for a live Observable is
      // after it stops re-querying.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Most recently played row outside seasons with a NULL dcDate, in any state, or an empty Maybe.
   */
  @Override
  public Maybe<SudokuGame> getLatestRegularGame() {
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 ORDER BY lastPlayed DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        // This reader names its cursor cursor rather than _cursor; the behaviour matches the other
        // single-row readers.
        final Cursor cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(cursor, "seasonId");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(cursor, "levelId");
          final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(cursor, "complexity");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
          final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(cursor, "time");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayed");
          final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(cursor, "hintsLeft");
          final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(cursor, "cells");
          final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(cursor, "solution");
          final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(cursor, "dcDate");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(cursor, "target");
          final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(cursor, "commandStack");
          final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(cursor, "attempt");
          final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesLimit");
          final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesCount");
          final int _cursorIndexOfMistakesCountAll = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesCountAll");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
          final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(cursor, "scoreTime");
          final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(cursor, "trendId");
          final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(cursor, "trendValue");
          final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(cursor, "hintsUsed");
          final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(cursor, "hintsEnded");
          final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(cursor, "hintsZero");
          final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(cursor, "hintsAdd");
          final int _cursorIndexOfPauses = CursorUtil.getColumnIndexOrThrow(cursor, "pauses");
          final int _cursorIndexOfErases = CursorUtil.getColumnIndexOrThrow(cursor, "erases");
          final int _cursorIndexOfUndoes = CursorUtil.getColumnIndexOrThrow(cursor, "undoes");
          final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(cursor, "notesFilled");
          final int _cursorIndexOfMisclicks = CursorUtil.getColumnIndexOrThrow(cursor, "misclicks");
          final int _cursorIndexOfPencilOn = CursorUtil.getColumnIndexOrThrow(cursor, "pencilOn");
          final int _cursorIndexOfPencilOff = CursorUtil.getColumnIndexOrThrow(cursor, "pencilOff");
          final int _cursorIndexOfRewardedCancel = CursorUtil.getColumnIndexOrThrow(cursor, "rewardedCancel");
          final int _cursorIndexOfRewardedWatch = CursorUtil.getColumnIndexOrThrow(cursor, "rewardedWatch");
          final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(cursor, "countOfClicks");
          final int _cursorIndexOfCountOfClicksFi = CursorUtil.getColumnIndexOrThrow(cursor, "countOfClicksFi");
          final int _cursorIndexOfZoomFieldAmount = CursorUtil.getColumnIndexOrThrow(cursor, "zoomFieldAmount");
          final SudokuGame _result;
          // One row at most; its fields are copied through the same column-to-setter pairing as
          // every other reader.
          if (cursor.moveToFirst()) {
            _result = new SudokuGame();
            final String _tmpType;
            _tmpType = cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            _result.seasonId = cursor.getInt(_cursorIndexOfSeasonId);
            final int _tmpLevelId;
            _tmpLevelId = cursor.getInt(_cursorIndexOfLevelId);
            _result.setLevelId(_tmpLevelId);
            final String _tmpComplexity;
            _tmpComplexity = cursor.getString(_cursorIndexOfComplexity);
            _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = cursor.getString(_cursorIndexOfState);
            _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmpState));
            final long _tmpTimeSpent;
            _tmpTimeSpent = cursor.getLong(_cursorIndexOfTimeSpent);
            _result.setTotalTime(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = cursor.getLong(_cursorIndexOfLastPlayed);
            _result.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = cursor.getInt(_cursorIndexOfHintsLeft);
            _result.setHintsLeft(_tmpHintsLeft);
            final String _tmpCells;
            _tmpCells = cursor.getString(_cursorIndexOfCells);
            _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = cursor.getString(_cursorIndexOfSolution);
            _result.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = cursor.getString(_cursorIndexOfDcDate);
            _result.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            _tmpCommandStack = cursor.getBlob(_cursorIndexOfCommandStack);
            _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = cursor.getInt(_cursorIndexOfAttemptCount);
            _result.setAttempt(_tmpAttemptCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = cursor.getInt(_cursorIndexOfMistakesLimit);
            _result.setMistakesLimit(_tmpMistakesLimit);
            final int _tmpMistakesCount;
            _tmpMistakesCount = cursor.getInt(_cursorIndexOfMistakesCount);
            _result.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesCountAll;
            _tmpMistakesCountAll = cursor.getInt(_cursorIndexOfMistakesCountAll);
            _result.setMistakesCountAll(_tmpMistakesCountAll);
            final int _tmpScore;
            _tmpScore = cursor.getInt(_cursorIndexOfScore);
            _result.setScore(_tmpScore);
            final long _tmpScoreTime;
            _tmpScoreTime = cursor.getLong(_cursorIndexOfScoreTime);
            _result.setScoreTime(_tmpScoreTime);
            final String _tmpTrendId;
            _tmpTrendId = cursor.getString(_cursorIndexOfTrendId);
            _result.setTrendId(_tmpTrendId);
            final String _tmpTrendValue;
            _tmpTrendValue = cursor.getString(_cursorIndexOfTrendValue);
            _result.setTrendValue(_tmpTrendValue);
            final int _tmpHintsUsed;
            _tmpHintsUsed = cursor.getInt(_cursorIndexOfHintsUsed);
            _result.setHintsUsed(_tmpHintsUsed);
            final int _tmpHintsEnded;
            _tmpHintsEnded = cursor.getInt(_cursorIndexOfHintsEnded);
            _result.setHintsEnded(_tmpHintsEnded);
            final int _tmpHintsZero;
            _tmpHintsZero = cursor.getInt(_cursorIndexOfHintsZero);
            _result.setHintsZero(_tmpHintsZero);
            final int _tmpHintsAdd;
            _tmpHintsAdd = cursor.getInt(_cursorIndexOfHintsAdd);
            _result.setHintsAdd(_tmpHintsAdd);
            final int _tmpPauses;
            _tmpPauses = cursor.getInt(_cursorIndexOfPauses);
            _result.setRemovedCount(_tmpPauses);
            final int _tmpErases;
            _tmpErases = cursor.getInt(_cursorIndexOfErases);
            _result.setEraseCount(_tmpErases);
            final int _tmpUndoes;
            _tmpUndoes = cursor.getInt(_cursorIndexOfUndoes);
            _result.setHintsUsedCount(_tmpUndoes);
            final int _tmpNotesFilled;
            _tmpNotesFilled = cursor.getInt(_cursorIndexOfNotesFilled);
            _result.setCompletedCount(_tmpNotesFilled);
            final int _tmpMisclicks;
            _tmpMisclicks = cursor.getInt(_cursorIndexOfMisclicks);
            _result.setHintsGiven(_tmpMisclicks);
            final int _tmpPencilOn;
            _tmpPencilOn = cursor.getInt(_cursorIndexOfPencilOn);
            _result.setFillCount(_tmpPencilOn);
            final int _tmpPencilOff;
            _tmpPencilOff = cursor.getInt(_cursorIndexOfPencilOff);
            _result.setValueCount(_tmpPencilOff);
            final int _tmpRewardedCancel;
            _tmpRewardedCancel = cursor.getInt(_cursorIndexOfRewardedCancel);
            _result.setUndoCount(_tmpRewardedCancel);
            final int _tmpRewardedWatch;
            _tmpRewardedWatch = cursor.getInt(_cursorIndexOfRewardedWatch);
            _result.setNoteCount(_tmpRewardedWatch);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = cursor.getInt(_cursorIndexOfCountOfClicks);
            _result.setErrorCount(_tmpCountOfClicks);
            final int _tmpCountOfClicksFi;
            _tmpCountOfClicksFi = cursor.getInt(_cursorIndexOfCountOfClicksFi);
            _result.setOtherCount(_tmpCountOfClicksFi);
            final int _tmpZoomFieldAmount;
            _tmpZoomFieldAmount = cursor.getInt(_cursorIndexOfZoomFieldAmount);
            _result.setRedoCount(_tmpZoomFieldAmount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking count of all COMPLETED rows with seasonId 0, with and without a dcDate.
   */
  @Override
  public int countRegularCompleted() {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int result;
      if (cursor.moveToFirst()) {
        result = cursor.getInt(0);
      } else {
        result = 0;
      }
      return result;
    } finally {
      cursor.close();
      _statement.release();
    }
  }

  /**
   * Unfinished rows with a dcDate, sorted by dcDate text descending and, within one date, by
   * lastPlayed descending. The date order is a text comparison, so it follows calendar order only
   * if the stored format sorts that way.
   */
  @Override
  public Single<List<SudokuGame>> getUnfinishedDcGames() {
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL AND state NOT IN ('COMPLETED','INTERRUPTED') ORDER BY dcDate DESC, lastPlayed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
      @Override
      public List<SudokuGame> call() throws Exception {
        // The list is built at subscription; an empty match emits an empty list.
        final Cursor cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(cursor, "seasonId");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(cursor, "levelId");
          final int _cursorIndexOfComplexity = CursorUtil.getColumnIndexOrThrow(cursor, "complexity");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
          final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(cursor, "time");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayed");
          final int _cursorIndexOfHintsLeft = CursorUtil.getColumnIndexOrThrow(cursor, "hintsLeft");
          final int _cursorIndexOfCells = CursorUtil.getColumnIndexOrThrow(cursor, "cells");
          final int _cursorIndexOfSolution = CursorUtil.getColumnIndexOrThrow(cursor, "solution");
          final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(cursor, "dcDate");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(cursor, "target");
          final int _cursorIndexOfCommandStack = CursorUtil.getColumnIndexOrThrow(cursor, "commandStack");
          final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(cursor, "attempt");
          final int _cursorIndexOfMistakesLimit = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesLimit");
          final int _cursorIndexOfMistakesCount = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesCount");
          final int _cursorIndexOfMistakesCountAll = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesCountAll");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
          final int _cursorIndexOfScoreTime = CursorUtil.getColumnIndexOrThrow(cursor, "scoreTime");
          final int _cursorIndexOfTrendId = CursorUtil.getColumnIndexOrThrow(cursor, "trendId");
          final int _cursorIndexOfTrendValue = CursorUtil.getColumnIndexOrThrow(cursor, "trendValue");
          final int _cursorIndexOfHintsUsed = CursorUtil.getColumnIndexOrThrow(cursor, "hintsUsed");
          final int _cursorIndexOfHintsEnded = CursorUtil.getColumnIndexOrThrow(cursor, "hintsEnded");
          final int _cursorIndexOfHintsZero = CursorUtil.getColumnIndexOrThrow(cursor, "hintsZero");
          final int _cursorIndexOfHintsAdd = CursorUtil.getColumnIndexOrThrow(cursor, "hintsAdd");
          final int _cursorIndexOfPauses = CursorUtil.getColumnIndexOrThrow(cursor, "pauses");
          final int _cursorIndexOfErases = CursorUtil.getColumnIndexOrThrow(cursor, "erases");
          final int _cursorIndexOfUndoes = CursorUtil.getColumnIndexOrThrow(cursor, "undoes");
          final int _cursorIndexOfNotesFilled = CursorUtil.getColumnIndexOrThrow(cursor, "notesFilled");
          final int _cursorIndexOfMisclicks = CursorUtil.getColumnIndexOrThrow(cursor, "misclicks");
          final int _cursorIndexOfPencilOn = CursorUtil.getColumnIndexOrThrow(cursor, "pencilOn");
          final int _cursorIndexOfPencilOff = CursorUtil.getColumnIndexOrThrow(cursor, "pencilOff");
          final int _cursorIndexOfRewardedCancel = CursorUtil.getColumnIndexOrThrow(cursor, "rewardedCancel");
          final int _cursorIndexOfRewardedWatch = CursorUtil.getColumnIndexOrThrow(cursor, "rewardedWatch");
          final int _cursorIndexOfCountOfClicks = CursorUtil.getColumnIndexOrThrow(cursor, "countOfClicks");
          final int _cursorIndexOfCountOfClicksFi = CursorUtil.getColumnIndexOrThrow(cursor, "countOfClicksFi");
          final int _cursorIndexOfZoomFieldAmount = CursorUtil.getColumnIndexOrThrow(cursor, "zoomFieldAmount");
          // The list keeps the two-key order from the query.
          final List<SudokuGame> _result = new ArrayList<SudokuGame>(cursor.getCount());
          while (cursor.moveToNext()) {
            final SudokuGame _item;
            _item = new SudokuGame();
            final String _tmpType;
            _tmpType = cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _item.seasonId = cursor.getInt(_cursorIndexOfSeasonId);
            final int _tmpLevelId;
            _tmpLevelId = cursor.getInt(_cursorIndexOfLevelId);
            _item.setLevelId(_tmpLevelId);
            final String _tmpComplexity;
            _tmpComplexity = cursor.getString(_cursorIndexOfComplexity);
            _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = cursor.getString(_cursorIndexOfState);
            _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmpState));
            final long _tmpTimeSpent;
            _tmpTimeSpent = cursor.getLong(_cursorIndexOfTimeSpent);
            _item.setTotalTime(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = cursor.getLong(_cursorIndexOfLastPlayed);
            _item.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = cursor.getInt(_cursorIndexOfHintsLeft);
            _item.setHintsLeft(_tmpHintsLeft);
            final String _tmpCells;
            _tmpCells = cursor.getString(_cursorIndexOfCells);
            _item.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = cursor.getString(_cursorIndexOfSolution);
            _item.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = cursor.getString(_cursorIndexOfDcDate);
            _item.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            _tmpCommandStack = cursor.getBlob(_cursorIndexOfCommandStack);
            _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = cursor.getInt(_cursorIndexOfAttemptCount);
            _item.setAttempt(_tmpAttemptCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = cursor.getInt(_cursorIndexOfMistakesLimit);
            _item.setMistakesLimit(_tmpMistakesLimit);
            final int _tmpMistakesCount;
            _tmpMistakesCount = cursor.getInt(_cursorIndexOfMistakesCount);
            _item.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesCountAll;
            _tmpMistakesCountAll = cursor.getInt(_cursorIndexOfMistakesCountAll);
            _item.setMistakesCountAll(_tmpMistakesCountAll);
            final int _tmpScore;
            _tmpScore = cursor.getInt(_cursorIndexOfScore);
            _item.setScore(_tmpScore);
            final long _tmpScoreTime;
            _tmpScoreTime = cursor.getLong(_cursorIndexOfScoreTime);
            _item.setScoreTime(_tmpScoreTime);
            final String _tmpTrendId;
            _tmpTrendId = cursor.getString(_cursorIndexOfTrendId);
            _item.setTrendId(_tmpTrendId);
            final String _tmpTrendValue;
            _tmpTrendValue = cursor.getString(_cursorIndexOfTrendValue);
            _item.setTrendValue(_tmpTrendValue);
            final int _tmpHintsUsed;
            _tmpHintsUsed = cursor.getInt(_cursorIndexOfHintsUsed);
            _item.setHintsUsed(_tmpHintsUsed);
            final int _tmpHintsEnded;
            _tmpHintsEnded = cursor.getInt(_cursorIndexOfHintsEnded);
            _item.setHintsEnded(_tmpHintsEnded);
            final int _tmpHintsZero;
            _tmpHintsZero = cursor.getInt(_cursorIndexOfHintsZero);
            _item.setHintsZero(_tmpHintsZero);
            final int _tmpHintsAdd;
            _tmpHintsAdd = cursor.getInt(_cursorIndexOfHintsAdd);
            _item.setHintsAdd(_tmpHintsAdd);
            final int _tmpPauses;
            _tmpPauses = cursor.getInt(_cursorIndexOfPauses);
            _item.setRemovedCount(_tmpPauses);
            final int _tmpErases;
            _tmpErases = cursor.getInt(_cursorIndexOfErases);
            _item.setEraseCount(_tmpErases);
            final int _tmpUndoes;
            _tmpUndoes = cursor.getInt(_cursorIndexOfUndoes);
            _item.setHintsUsedCount(_tmpUndoes);
            final int _tmpNotesFilled;
            _tmpNotesFilled = cursor.getInt(_cursorIndexOfNotesFilled);
            _item.setCompletedCount(_tmpNotesFilled);
            final int _tmpMisclicks;
            _tmpMisclicks = cursor.getInt(_cursorIndexOfMisclicks);
            _item.setHintsGiven(_tmpMisclicks);
            final int _tmpPencilOn;
            _tmpPencilOn = cursor.getInt(_cursorIndexOfPencilOn);
            _item.setFillCount(_tmpPencilOn);
            final int _tmpPencilOff;
            _tmpPencilOff = cursor.getInt(_cursorIndexOfPencilOff);
            _item.setValueCount(_tmpPencilOff);
            final int _tmpRewardedCancel;
            _tmpRewardedCancel = cursor.getInt(_cursorIndexOfRewardedCancel);
            _item.setUndoCount(_tmpRewardedCancel);
            final int _tmpRewardedWatch;
            _tmpRewardedWatch = cursor.getInt(_cursorIndexOfRewardedWatch);
            _item.setNoteCount(_tmpRewardedWatch);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = cursor.getInt(_cursorIndexOfCountOfClicks);
            _item.setErrorCount(_tmpCountOfClicks);
            final int _tmpCountOfClicksFi;
            _tmpCountOfClicksFi = cursor.getInt(_cursorIndexOfCountOfClicksFi);
            _item.setOtherCount(_tmpCountOfClicksFi);
            final int _tmpZoomFieldAmount;
            _tmpZoomFieldAmount = cursor.getInt(_cursorIndexOfZoomFieldAmount);
            _item.setRedoCount(_tmpZoomFieldAmount);
            _result.add(_item);
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * COMPLETED rows whose dcDate matches the LIKE pattern, as a Single list in no set order.
   * getTargetsByDate reads the targets of the same rows.
   */
  @Override
  public Single<List<SudokuGame>> getDcCompletedByDate(final String date) {
    final String _sql = "SELECT * FROM SudokuGame WHERE dcDate like ? AND state = 'COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
      @Override
      public List<SudokuGame> call() throws Exception {
        // Runs at subscription with the pattern bound at call time.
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
          // One game per matching row, mapped the same way as the other list readers.
          final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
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
            _item.seasonId = _tmpSeasonId;
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _item.setLevelId(_tmpLevelId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfComplexity);
            _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
            final long _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
            _item.setTotalTime(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
            _item.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
            _item.setHintsLeft(_tmpHintsLeft);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCells);
            _item.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _item.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _item.setDcDate(_tmpDcDate);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
            final byte[] _tmp_4;
            _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
            _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
            final int _tmpAttemptCount;
            _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            _item.setAttempt(_tmpAttemptCount);
            final int _tmpRedoCount;
            _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
            _item.setMistakesLimit(_tmpRedoCount);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _item.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _item.setMistakesCountAll(_tmpMistakesLimit);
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
            _item.setRemovedCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _item.setEraseCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _item.setHintsUsedCount(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _item.setCompletedCount(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _item.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _item.setFillCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _item.setValueCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _item.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _item.setNoteCount(_tmpNotesCount);
            final int _tmpLeftHints;
            _tmpLeftHints = _cursor.getInt(_cursorIndexOfLeftHints);
            _item.setErrorCount(_tmpLeftHints);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _item.setOtherCount(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _item.setRedoCount(_tmpRedoValue);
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

  /**
   * All unfinished rows outside seasons with a NULL dcDate, newest first. getLatestUnfinished
   * returns only one row and does not require a NULL dcDate.
   */
  @Override
  public Single<List<SudokuGame>> getUnfinishedRegularGames() {
    final String _sql = "SELECT * FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state NOT IN ('COMPLETED','INTERRUPTED') ORDER BY lastPlayed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SudokuGame>>() {
      @Override
      public List<SudokuGame> call() throws Exception {
        // Runs at subscription; an empty match emits an empty list.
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
          // The first element is the most recently played game.
          final List<SudokuGame> _result = new ArrayList<SudokuGame>(_cursor.getCount());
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
            _item.seasonId = _tmpSeasonId;
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _item.setLevelId(_tmpLevelId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfComplexity);
            _item.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _item.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
            final long _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
            _item.setTotalTime(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
            _item.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
            _item.setHintsLeft(_tmpHintsLeft);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCells);
            _item.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _item.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _item.setDcDate(_tmpDcDate);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
            final byte[] _tmp_4;
            _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
            _item.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
            final int _tmpAttemptCount;
            _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            _item.setAttempt(_tmpAttemptCount);
            final int _tmpRedoCount;
            _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
            _item.setMistakesLimit(_tmpRedoCount);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _item.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _item.setMistakesCountAll(_tmpMistakesLimit);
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
            _item.setRemovedCount(_tmpCellsCount);
            final int _tmpHintsCount;
            _tmpHintsCount = _cursor.getInt(_cursorIndexOfHintsCount);
            _item.setEraseCount(_tmpHintsCount);
            final int _tmpErrors;
            _tmpErrors = _cursor.getInt(_cursorIndexOfErrors);
            _item.setHintsUsedCount(_tmpErrors);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _item.setCompletedCount(_tmpNotesFilled);
            final int _tmpHintsGiven;
            _tmpHintsGiven = _cursor.getInt(_cursorIndexOfHintsGiven);
            _item.setHintsGiven(_tmpHintsGiven);
            final int _tmpFillsCount;
            _tmpFillsCount = _cursor.getInt(_cursorIndexOfFillsCount);
            _item.setFillCount(_tmpFillsCount);
            final int _tmpValuesCount;
            _tmpValuesCount = _cursor.getInt(_cursorIndexOfValuesCount);
            _item.setValueCount(_tmpValuesCount);
            final int _tmpUndoCount;
            _tmpUndoCount = _cursor.getInt(_cursorIndexOfUndoCount);
            _item.setUndoCount(_tmpUndoCount);
            final int _tmpNotesCount;
            _tmpNotesCount = _cursor.getInt(_cursorIndexOfNotesCount);
            _item.setNoteCount(_tmpNotesCount);
            final int _tmpLeftHints;
            _tmpLeftHints = _cursor.getInt(_cursorIndexOfLeftHints);
            _item.setErrorCount(_tmpLeftHints);
            final int _tmpNotes;
            _tmpNotes = _cursor.getInt(_cursorIndexOfNotes);
            _item.setOtherCount(_tmpNotes);
            final int _tmpRedoValue;
            _tmpRedoValue = _cursor.getInt(_cursorIndexOfRedoValue);
            _item.setRedoCount(_tmpRedoValue);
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

    /**
     * Newest row with this exact dcDate and target in any state, finished ones included.
     * getUnfinishedByDateAndTarget, by contrast, skips finished rows and has no ordering.
     */
    @Override
    public Maybe<SudokuGame> getLatestByDateAndTarget(String dcDate, String gameTarget) {
        final String _sql = "SELECT * FROM SudokuGame WHERE dcDate = ? AND target = ? ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null in either argument binds NULL, which equals nothing, so the Maybe then completes
        // empty.
        if (dcDate == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, dcDate);
        }
        _argIndex = 2;
        if (gameTarget == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, gameTarget);
        }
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
                    // Index variables here carry other names again: _cursorIndexOfMaxRedo holds
                    // mistakesCount. The column strings and the setters they feed match the other
                    // readers.
                    final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
                    final int _cursorIndexOfRedoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
                    final int _cursorIndexOfMaxRedo = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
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
                    final SudokuGame _result;
                    // At most one row, the one with the largest lastPlayed.
                    if (_cursor.moveToFirst()) {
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
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        final long _tmpTimeSpent;
                        _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
                        _result.setTotalTime(_tmpTimeSpent);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        _result.setLastPlayed(_tmpLastPlayed);
                        final int _tmpHintsLeft;
                        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
                        _result.setHintsLeft(_tmpHintsLeft);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        final String _tmpSolution;
                        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
                        _result.setSolution(_tmpSolution);
                        final String _tmpDcDate;
                        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
                        _result.setDcDate(_tmpDcDate);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        final int _tmpAttemptCount;
                        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttempts);
                        _result.setAttempt(_tmpAttemptCount);
                        final int _tmpRedoCount;
                        _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
                        _result.setMistakesLimit(_tmpRedoCount);
                        final int _tmpMistakesCount;
                        _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMaxRedo);
                        _result.setMistakesCount(_tmpMistakesCount);
                        final int _tmpMistakesLimit;
                        _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesCountAll);
                        _result.setMistakesCountAll(_tmpMistakesLimit);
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
                        _tmpCellsCount = _cursor.getInt(_cursorIndexOfPauses);
                        _result.setRemovedCount(_tmpCellsCount);
                        final int _tmpHintsCount;
                        _tmpHintsCount = _cursor.getInt(_cursorIndexOfErases);
                        _result.setEraseCount(_tmpHintsCount);
                        final int _tmpErrors;
                        _tmpErrors = _cursor.getInt(_cursorIndexOfUndoes);
                        _result.setHintsUsedCount(_tmpErrors);
                        final int _tmpNotesFilled;
                        _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
                        _result.setCompletedCount(_tmpNotesFilled);
                        final int _tmpHintsGiven;
                        _tmpHintsGiven = _cursor.getInt(_cursorIndexOfMisclicks);
                        _result.setHintsGiven(_tmpHintsGiven);
                        final int _tmpFillsCount;
                        _tmpFillsCount = _cursor.getInt(_cursorIndexOfPencilOn);
                        _result.setFillCount(_tmpFillsCount);
                        final int _tmpValuesCount;
                        _tmpValuesCount = _cursor.getInt(_cursorIndexOfPencilOff);
                        _result.setValueCount(_tmpValuesCount);
                        final int _tmpUndoCount;
                        _tmpUndoCount = _cursor.getInt(_cursorIndexOfRewardedCancel);
                        _result.setUndoCount(_tmpUndoCount);
                        final int _tmpNotesCount;
                        _tmpNotesCount = _cursor.getInt(_cursorIndexOfRewardedWatch);
                        _result.setNoteCount(_tmpNotesCount);
                        final int _tmpLeftHints;
                        _tmpLeftHints = _cursor.getInt(_cursorIndexOfCountOfClicks);
                        _result.setErrorCount(_tmpLeftHints);
                        final int _tmpNotes;
                        _tmpNotes = _cursor.getInt(_cursorIndexOfCountOfClicksFi);
                        _result.setOtherCount(_tmpNotes);
                        final int _tmpRedoValue;
                        _tmpRedoValue = _cursor.getInt(_cursorIndexOfZoomFieldAmount);
                        _result.setRedoCount(_tmpRedoValue);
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

    /**
     * Fastest COMPLETED time of at least 1000 across all rows last played at or after startMillis,
     * in any complexity, season or dcDate. Example: times 900 and 3000 give 3000; no match
     * completes the Maybe empty.
     */
    @Override
    public Maybe<Long> getBestTimeSinceAll(long startMillis) {
        final String _sql = "SELECT time FROM SudokuGame WHERE state = 'COMPLETED' AND time >= 1000 AND lastPlayed >= ? ORDER BY time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startMillis);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(SudokuGameDaoImpl.getDatabase(SudokuGameDaoImpl.this), _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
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
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking count of finished rows with seasonId 0 for one complexity last played strictly
     * after time; sizeName is bound as the complexity text. Here time comes first in both the SQL
     * and the parameters.
     */
    @Override
    public int countFinishedSince(long time, String sizeName) {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND lastPlayed > ? AND complexity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        if (sizeName == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, sizeName);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
     * Blocking form of countDcCompletedAfter, with the same strict > on lastPlayed.
     */
    @Override
    public int countDcCompletedAfterInt(long dateInMillis) {
        final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND lastPlayed > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dateInMillis);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
     * Newest INTERRUPTED row with a dcDate and seasonId 0, or an empty Maybe.
     */
    @Override
    public Maybe<SudokuGame> getLatestDcInterrupted() {
        final String _sql = "SELECT * FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'INTERRUPTED' ORDER BY lastPlayed DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<SudokuGame>() {
            @Override
            public SudokuGame call() throws Exception {
                // Runs at subscription; no arguments are bound.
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
                    final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
                    final int _cursorIndexOfRedoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesLimit");
                    final int _cursorIndexOfMaxRedo = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakesCount");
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
                    final SudokuGame _result;
                    // The single row, if any, is mapped with the same column-to-setter pairing as
                    // elsewhere.
                    if (_cursor.moveToFirst()) {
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
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfComplexity);
                        _result.setComplexity(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameComplexity(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        _result.setState(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameState(_tmp_1));
                        final long _tmpTimeSpent;
                        _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
                        _result.setTotalTime(_tmpTimeSpent);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        _result.setLastPlayed(_tmpLastPlayed);
                        final int _tmpHintsLeft;
                        _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
                        _result.setHintsLeft(_tmpHintsLeft);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCells);
                        _result.setCells(SudokuGameDaoImpl.getCellsConverter(SudokuGameDaoImpl.this).fromString(_tmp_2));
                        final String _tmpSolution;
                        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
                        _result.setSolution(_tmpSolution);
                        final String _tmpDcDate;
                        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
                        _result.setDcDate(_tmpDcDate);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfTarget);
                        _result.setTarget(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).parseGameTarget(_tmp_3));
                        final byte[] _tmp_4;
                        _tmp_4 = _cursor.getBlob(_cursorIndexOfCommandStack);
                        _result.setCommandStack(SudokuGameDaoImpl.getConverters(SudokuGameDaoImpl.this).readCommandStack(_tmp_4));
                        final int _tmpAttemptCount;
                        _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttempts);
                        _result.setAttempt(_tmpAttemptCount);
                        final int _tmpRedoCount;
                        _tmpRedoCount = _cursor.getInt(_cursorIndexOfRedoCount);
                        _result.setMistakesLimit(_tmpRedoCount);
                        final int _tmpMistakesCount;
                        _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMaxRedo);
                        _result.setMistakesCount(_tmpMistakesCount);
                        final int _tmpMistakesLimit;
                        _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesCountAll);
                        _result.setMistakesCountAll(_tmpMistakesLimit);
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
                        _tmpCellsCount = _cursor.getInt(_cursorIndexOfPauses);
                        _result.setRemovedCount(_tmpCellsCount);
                        final int _tmpHintsCount;
                        _tmpHintsCount = _cursor.getInt(_cursorIndexOfErases);
                        _result.setEraseCount(_tmpHintsCount);
                        final int _tmpErrors;
                        _tmpErrors = _cursor.getInt(_cursorIndexOfUndoes);
                        _result.setHintsUsedCount(_tmpErrors);
                        final int _tmpNotesFilled;
                        _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
                        _result.setCompletedCount(_tmpNotesFilled);
                        final int _tmpHintsGiven;
                        _tmpHintsGiven = _cursor.getInt(_cursorIndexOfMisclicks);
                        _result.setHintsGiven(_tmpHintsGiven);
                        final int _tmpFillsCount;
                        _tmpFillsCount = _cursor.getInt(_cursorIndexOfPencilOn);
                        _result.setFillCount(_tmpFillsCount);
                        final int _tmpValuesCount;
                        _tmpValuesCount = _cursor.getInt(_cursorIndexOfPencilOff);
                        _result.setValueCount(_tmpValuesCount);
                        final int _tmpUndoCount;
                        _tmpUndoCount = _cursor.getInt(_cursorIndexOfRewardedCancel);
                        _result.setUndoCount(_tmpUndoCount);
                        final int _tmpNotesCount;
                        _tmpNotesCount = _cursor.getInt(_cursorIndexOfRewardedWatch);
                        _result.setNoteCount(_tmpNotesCount);
                        final int _tmpLeftHints;
                        _tmpLeftHints = _cursor.getInt(_cursorIndexOfCountOfClicks);
                        _result.setErrorCount(_tmpLeftHints);
                        final int _tmpNotes;
                        _tmpNotes = _cursor.getInt(_cursorIndexOfCountOfClicksFi);
                        _result.setOtherCount(_tmpNotes);
                        final int _tmpRedoValue;
                        _tmpRedoValue = _cursor.getInt(_cursorIndexOfZoomFieldAmount);
                        _result.setRedoCount(_tmpRedoValue);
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

  /**
   * Static accessors used by the anonymous adapters and callables to reach this instance's fields
   * through SudokuGameDaoImpl.this. Each returns the field unchanged.
   */
  public static DatabaseConverters getConverters(SudokuGameDaoImpl dao) {
    return dao.converters;
  }

  /**
   * Returns the cells converter the adapters and readers share.
   */
  public static BoardConverters getCellsConverter(SudokuGameDaoImpl dao) {
    return dao.cellsConverter;
  }

  /**
   * Returns the database field, the same object blocking methods use directly.
   */
  public static RoomDatabase getDatabase(SudokuGameDaoImpl dao) {
    return dao.database;
  }

  /**
   * Returns the full-row update adapter, updateAdapter2, not the id-keyed delete adapter held in
   * updateAdapter.
   */
  public static EntityDeletionOrUpdateAdapter getUpdateAdapter(SudokuGameDaoImpl dao) {
    return dao.updateAdapter2;
  }

  /**
   * Returns sharedStatement, the delete of finished rows outside seasons by complexity.
   */
  public static SharedSQLiteStatement getDeleteByComplexityStatement(SudokuGameDaoImpl dao) {
    return dao.sharedStatement;
  }

  /**
   * Returns the season delete statement, which filters on seasonId.
   */
  public static SharedSQLiteStatement getDeleteByIdStatement(SudokuGameDaoImpl dao) {
    return dao.deleteByIdStatement;
  }

  /**
   * Returns the statement that writes zoomFieldAmount for one id.
   */
  public static SharedSQLiteStatement getUpdateSeasonAndIdStatement(SudokuGameDaoImpl dao) {
    return dao.updateSeasonAndIdStatement;
  }

  /**
   * Returns interruptStatement, the sweep that marks season games with at least three mistakes as
   * INTERRUPTED.
   */
  public static SharedSQLiteStatement getResetAllStatement(SudokuGameDaoImpl dao) {
    return dao.interruptStatement;
  }

  /**
   * Returns deleteAllStatement, the delete of unfinished ROW, COLUMN and BLOCK rows with a dcDate.
   */
  public static SharedSQLiteStatement getDeleteAllStatement(SudokuGameDaoImpl dao) {
    return dao.deleteAllStatement;
  }

  /**
   * Deferred full-row update. The transaction opens only when the Completable is subscribed, and
   * the rows-changed count from handle is dropped, so an unknown id still completes normally.
   */
  @Override
  public Completable updateGame(final SudokuGame game) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // No assertNotSuspendingTransaction call here, unlike the blocking writers; the
        // transaction belongs to the subscribing thread.
        database.beginTransaction();
        try {
          updateAdapter2.handle(game);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Deferred delete of finished rows outside seasons with a NULL dcDate for one complexity,
   * through the shared statement. Nothing runs until subscription.
   */
  @Override
  public Completable deleteFinishedByComplexity(final String complexity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the compiled statement for this run; release in finally gives it back
        // so the next call can reuse it, even when the delete throws.
        final SupportSQLiteStatement _stmt = sharedStatement.acquire();
        int _argIndex = 1;
        // A null complexity binds NULL, which equals nothing, so the delete removes no rows.
        if (complexity == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, complexity);
        }
        database.beginTransaction();
        try {
          // Rolling back is left to endTransaction when this throws before
          // setTransactionSuccessful.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          sharedStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Deferred delete of every row with a NULL dcDate in the given season, in any state. Passing 0
   * clears all rows outside seasons that have no dcDate, finished or not.
   */
  @Override
  public Completable deleteRegularForSeason(final int seasonId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, seasonId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          deleteByIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Deferred write of zoomFieldAmount for one id. Full-row reads later surface that value through
   * setRedoCount. An unknown id completes without changing anything.
   */
  @Override
  public Completable updateZoom(final int id, final int fieldAmount) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = updateSeasonAndIdStatement.acquire();
        int _argIndex = 1;
        // The shared statement's placeholders take fieldAmount first and the id second, the
        // reverse of the method's parameter order; the two bind indices must stay matched to that
        // statement's query or the values land in each other's places.
        _stmt.bindLong(_argIndex, fieldAmount);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          updateSeasonAndIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Deferred run of interruptStatement. The Maybe emits how many rows became INTERRUPTED, 0
   * included, since executeUpdateDelete always returns a number.
   */
  @Override
  public Maybe<Integer> interruptStaleSeasonGames() {
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = interruptStatement.acquire();
        database.beginTransaction();
        try {
          // executeUpdateDelete returns the changed-row count; boxing it into a non-null Integer
          // keeps the Maybe from completing empty.
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          interruptStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Deferred delete of unfinished ROW, COLUMN or BLOCK rows with a dcDate. Emits the number
   * removed, possibly 0.
   */
  @Override
  public Maybe<Integer> deleteDcUnfinishedByTarget() {
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Counts rows with a dcDate and seasonId 0 in any state. This method and the ones after it pass
   * the database field directly rather than through getDatabase, which returns the same object.
   */
  @Override
  public Maybe<Integer> countSeasonDc() {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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

  /**
   * Deferred twin of getScoreSumRegular. Here the NULL sum of an empty match is caught, so the
   * Maybe completes empty instead of emitting a number.
   */
  @Override
  public Maybe<Integer> getScoreSumRegularAsync(final String complexity) {
    final String _sql = "SELECT SUM(score) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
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
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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

  /**
   * Counts COMPLETED rows outside seasons with a NULL dcDate for one complexity, last played at or
   * after since. countRegularCompletedAfter applies the same filters with a strict >.
   */
  @Override
  public Maybe<Integer> countCompletedByComplexitySince(final String complexity,
      final long since) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ? AND lastPlayed >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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

  /**
   * Like countCompletedByComplexitySince, but INTERRUPTED rows count too. Example: since=1000 with
   * a COMPLETED game at 1000 and an INTERRUPTED one at 1500 gives 2.
   */
  @Override
  public Maybe<Integer> countFinishedSinceByComplexity(final String complexity, final long since) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = ? AND lastPlayed >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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

  /**
   * Blocking count of COMPLETED rows with seasonId 0 for one complexity with no dcDate filter, so
   * rows with a dcDate count too, unlike countCompletedForComplexityNow.
   */
  @Override
  public int countSeasonCompletedByComplexity(final String complexity) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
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
   * Blocking form of countCompletedForComplexity: NULL dcDate, seasonId 0, COMPLETED, one
   * complexity.
   */
  @Override
  public int countCompletedForComplexityNow(final String complexity) {
    final String _sql = "SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = ?";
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
   * Fastest time of at least 1000 among COMPLETED rows outside seasons with a NULL dcDate for one
   * complexity, leaving out excludedId. Example: 1500 on id 4 and 2000 on id 5 with excludedId 4
   * give 2000.
   */
  @Override
  public long getMinTimeExcluding(final String complexity, final int excludedId) {
    final String _sql = "SELECT MIN(time) FROM SudokuGame WHERE complexity = ? AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000 AND id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, excludedId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      // MIN over no rows gives a single NULL row, so the value then comes from getLong on that
      // NULL; 0L is returned only for an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Latest lastPlayed after since among COMPLETED rows with seasonId 0 and at least one mistake
   * (mistakesCountAll > 0). Returns null when there are none.
   */
  @Override
  public Long getLastFlawedPlayed(final long since) {
    final String _sql = "SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > ? AND mistakesCountAll > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, since);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        // MAX of no rows is NULL; this check turns it into a null return.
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
   * Newest INTERRUPTED row outside seasons with a NULL dcDate for one complexity, read inside the
   * Callable with the converter fields used directly. Completes empty when there is none.
   */
  @Override
  public Maybe<SudokuGame> getLatestInterruptedRegular(final String complexity) {
    final String _sql = "SELECT * FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'INTERRUPTED' AND complexity = ? ORDER BY lastPlayed DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (complexity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, complexity);
    }
    return Maybe.fromCallable(new Callable<SudokuGame>() {
      @Override
      public SudokuGame call() throws Exception {
        // Runs at subscription against the database field.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
          final SudokuGame _result;
          // At most one row; ordered by lastPlayed DESC before the LIMIT.
          if (_cursor.moveToFirst()) {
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
            // Uses the converters field directly; getConverters(this) would return the same
            // object.
            _result.setComplexity(converters.parseGameComplexity(_tmpComplexity));
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _result.setState(converters.parseGameState(_tmpState));
            final long _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getLong(_cursorIndexOfTimeSpent);
            _result.setTotalTime(_tmpTimeSpent);
            final long _tmpLastPlayed;
            _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
            _result.setLastPlayed(_tmpLastPlayed);
            final int _tmpHintsLeft;
            _tmpHintsLeft = _cursor.getInt(_cursorIndexOfHintsLeft);
            _result.setHintsLeft(_tmpHintsLeft);
            final String _tmpCells;
            _tmpCells = _cursor.getString(_cursorIndexOfCells);
            // cellsConverter parses the cells text that toText wrote.
            _result.setCells(cellsConverter.fromString(_tmpCells));
            final String _tmpSolution;
            _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
            _result.setSolution(_tmpSolution);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _result.setDcDate(_tmpDcDate);
            final String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            _result.setTarget(converters.parseGameTarget(_tmpTarget));
            final byte[] _tmpCommandStack;
            _tmpCommandStack = _cursor.getBlob(_cursorIndexOfCommandStack);
            _result.setCommandStack(converters.readCommandStack(_tmpCommandStack));
            final int _tmpAttemptCount;
            _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            _result.setAttempt(_tmpAttemptCount);
            final int _tmpMistakesLimit;
            _tmpMistakesLimit = _cursor.getInt(_cursorIndexOfMistakesLimit);
            _result.setMistakesLimit(_tmpMistakesLimit);
            final int _tmpMistakesCount;
            _tmpMistakesCount = _cursor.getInt(_cursorIndexOfMistakesCount);
            _result.setMistakesCount(_tmpMistakesCount);
            final int _tmpMistakesCountAll;
            _tmpMistakesCountAll = _cursor.getInt(_cursorIndexOfMistakesCountAll);
            _result.setMistakesCountAll(_tmpMistakesCountAll);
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
            final int _tmpPauses;
            _tmpPauses = _cursor.getInt(_cursorIndexOfPauses);
            _result.setRemovedCount(_tmpPauses);
            final int _tmpErases;
            _tmpErases = _cursor.getInt(_cursorIndexOfErases);
            _result.setEraseCount(_tmpErases);
            final int _tmpUndoes;
            _tmpUndoes = _cursor.getInt(_cursorIndexOfUndoes);
            _result.setHintsUsedCount(_tmpUndoes);
            final int _tmpNotesFilled;
            _tmpNotesFilled = _cursor.getInt(_cursorIndexOfNotesFilled);
            _result.setCompletedCount(_tmpNotesFilled);
            final int _tmpMisclicks;
            _tmpMisclicks = _cursor.getInt(_cursorIndexOfMisclicks);
            _result.setHintsGiven(_tmpMisclicks);
            final int _tmpPencilOn;
            _tmpPencilOn = _cursor.getInt(_cursorIndexOfPencilOn);
            _result.setFillCount(_tmpPencilOn);
            final int _tmpPencilOff;
            _tmpPencilOff = _cursor.getInt(_cursorIndexOfPencilOff);
            _result.setValueCount(_tmpPencilOff);
            final int _tmpRewardedCancel;
            _tmpRewardedCancel = _cursor.getInt(_cursorIndexOfRewardedCancel);
            _result.setUndoCount(_tmpRewardedCancel);
            final int _tmpRewardedWatch;
            _tmpRewardedWatch = _cursor.getInt(_cursorIndexOfRewardedWatch);
            _result.setNoteCount(_tmpRewardedWatch);
            final int _tmpCountOfClicks;
            _tmpCountOfClicks = _cursor.getInt(_cursorIndexOfCountOfClicks);
            _result.setErrorCount(_tmpCountOfClicks);
            final int _tmpCountOfClicksFi;
            _tmpCountOfClicksFi = _cursor.getInt(_cursorIndexOfCountOfClicksFi);
            _result.setOtherCount(_tmpCountOfClicksFi);
            final int _tmpZoomFieldAmount;
            _tmpZoomFieldAmount = _cursor.getInt(_cursorIndexOfZoomFieldAmount);
            _result.setRedoCount(_tmpZoomFieldAmount);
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
