/*
 * Implements GameDatabase on Room's runtime. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops and validates the six tables. The SQLite open helper built by the
 * configured factory drives those steps. When the file opens, onOpen stores the handle and starts
 * the invalidation tracker, which createInvalidationTracker builds over the same six table names.
 * Each DAO getter builds its implementation against this instance on first use and caches it in a
 * volatile field. clearAllTables empties every table in one transaction, then checkpoints and
 * compacts the file.
 */
package com.lorrafen.sudoku.game.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.sudoku.dao.AchievementDao;
import app.sudoku.dao.AchievementDaoImpl;
import app.sudoku.dao.DcLevelCounterDao;
import app.sudoku.dao.DcLevelCounterDaoImpl;
import app.sudoku.dao.PlaceholderDao;
import app.sudoku.dao.PlaceholderDaoImpl;
import app.sudoku.dao.SeasonMedalDao;
import app.sudoku.dao.SeasonMedalDaoImpl;
import app.sudoku.dao.SudokuGameDao;
import app.sudoku.dao.SudokuGameDaoImpl;
import app.sudoku.dao.TrendRecordDao;
import app.sudoku.dao.TrendRecordDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameDatabase_Impl extends GameDatabase {
  // Volatile so that the unlocked first check in each DAO getter sees a fully built DAO.
  public volatile SudokuGameDao _sudokuGameDao;

  // Like the other DAO fields, this is null until its getter first runs. Within this class, only
  // trendRecordDao() writes it.
  public volatile TrendRecordDao _trendRecordDao;

  public volatile SeasonMedalDao _seasonMedalDao;

  public volatile AchievementDao _achievementDao;

  public volatile DcLevelCounterDao _dcLevelCounterDao;

  public volatile PlaceholderDao _placeholderDao;

  // Room calls this while building the database. The returned helper owns the file and runs the
  // callback's create, migrate and open steps.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 18. Any change to the table definitions needs a new version and new hashes,
    // or validation on open will fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every CREATE uses IF NOT EXISTS, so running it over tables that already exist does not
        // fail. dcDate, commandStack, trendId and trendValue are the only nullable SudokuGame
        // columns. AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SudokuGame` (`type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `seasonId` INTEGER NOT NULL, `levelId` INTEGER NOT NULL, `complexity` TEXT NOT NULL, `state` TEXT NOT NULL, `time` INTEGER NOT NULL, `lastPlayed` INTEGER NOT NULL, `hintsLeft` INTEGER NOT NULL, `cells` TEXT NOT NULL, `solution` TEXT NOT NULL, `dcDate` TEXT, `target` TEXT NOT NULL, `commandStack` BLOB, `attempt` INTEGER NOT NULL, `mistakesLimit` INTEGER NOT NULL, `mistakesCount` INTEGER NOT NULL, `mistakesCountAll` INTEGER NOT NULL, `score` INTEGER NOT NULL, `scoreTime` INTEGER NOT NULL, `trendId` TEXT, `trendValue` TEXT, `hintsUsed` INTEGER NOT NULL, `hintsEnded` INTEGER NOT NULL, `hintsZero` INTEGER NOT NULL, `hintsAdd` INTEGER NOT NULL, `pauses` INTEGER NOT NULL, `erases` INTEGER NOT NULL, `undoes` INTEGER NOT NULL, `notesFilled` INTEGER NOT NULL, `misclicks` INTEGER NOT NULL, `pencilOn` INTEGER NOT NULL, `pencilOff` INTEGER NOT NULL, `rewardedCancel` INTEGER NOT NULL, `rewardedWatch` INTEGER NOT NULL, `countOfClicks` INTEGER NOT NULL, `countOfClicksFi` INTEGER NOT NULL, `zoomFieldAmount` INTEGER NOT NULL)");
        // Keyed by name alone, so the table holds at most one row per name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrendRecord` (`name` TEXT NOT NULL, `valueNumeric` INTEGER NOT NULL, `valueReal` REAL NOT NULL, `valueString` TEXT, `timePoint` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DcLevelCounter` (`complexity` TEXT NOT NULL, `currentId` INTEGER NOT NULL, PRIMARY KEY(`complexity`))");
        // Composite key: the same id may appear under several complexity values, for example (5,
        // A) and (5, B), but each pair only once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GameLevel` (`id` INTEGER NOT NULL, `complexity` TEXT NOT NULL, PRIMARY KEY(`id`, `complexity`))");
        // Keyed by the text id. date is the only column that may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Achievement` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `nameRes` TEXT NOT NULL, `iconRes` TEXT NOT NULL, `condition` TEXT NOT NULL, `displayProgress` INTEGER NOT NULL, `category` TEXT NOT NULL, `points` INTEGER NOT NULL, `position` INTEGER NOT NULL, `target` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `state` INTEGER NOT NULL, `date` TEXT, `level` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // seasonId is not a key, so several medal rows may share one season.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SeasonMedal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `seasonId` INTEGER NOT NULL, `medal` TEXT NOT NULL, `date` TEXT)");
        // Room keeps a single row, id 42, in room_master_table. INSERT OR REPLACE overwrites it.
        // The hash written must equal the identity hash passed to RoomOpenHelper below, which Room
        // compares on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '89c8ae0f4dde4c0a292eed404bef1598')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room discards the schema. No table has a foreign key, so the drop order has no
        // effect.
        _db.execSQL("DROP TABLE IF EXISTS `SudokuGame`");
        _db.execSQL("DROP TABLE IF EXISTS `TrendRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `DcLevelCounter`");
        _db.execSQL("DROP TABLE IF EXISTS `GameLevel`");
        _db.execSQL("DROP TABLE IF EXISTS `Achievement`");
        _db.execSQL("DROP TABLE IF EXISTS `SeasonMedal`");
        // mCallbacks is null when the builder was given no callbacks. Otherwise each callback
        // hears of the destructive migration after the tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Only forwards to the callbacks. RoomOpenHelper has already called createAllTables by
        // this point.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the handle before starting the tracker and the callbacks, so both can already use
        // the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations change tables, removing any FTS content-sync triggers. No table
        // created here is full-text.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized to the 38 columns below, which must match the CREATE statement above column for
        // column. The Column arguments are name, SQL type, not-null flag, primary-key position (0
        // for none), default value and origin. For example, id is the only SudokuGame column at
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsSudokuGame = new HashMap<String, TableInfo.Column>(38);
        _columnsSudokuGame.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("seasonId", new TableInfo.Column("seasonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("levelId", new TableInfo.Column("levelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("complexity", new TableInfo.Column("complexity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("lastPlayed", new TableInfo.Column("lastPlayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("hintsLeft", new TableInfo.Column("hintsLeft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("cells", new TableInfo.Column("cells", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("solution", new TableInfo.Column("solution", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("dcDate", new TableInfo.Column("dcDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("target", new TableInfo.Column("target", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("commandStack", new TableInfo.Column("commandStack", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("attempt", new TableInfo.Column("attempt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("mistakesLimit", new TableInfo.Column("mistakesLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("mistakesCount", new TableInfo.Column("mistakesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("mistakesCountAll", new TableInfo.Column("mistakesCountAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("scoreTime", new TableInfo.Column("scoreTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("trendId", new TableInfo.Column("trendId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("trendValue", new TableInfo.Column("trendValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("hintsUsed", new TableInfo.Column("hintsUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("hintsEnded", new TableInfo.Column("hintsEnded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("hintsZero", new TableInfo.Column("hintsZero", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("hintsAdd", new TableInfo.Column("hintsAdd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("pauses", new TableInfo.Column("pauses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("erases", new TableInfo.Column("erases", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("undoes", new TableInfo.Column("undoes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("notesFilled", new TableInfo.Column("notesFilled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("misclicks", new TableInfo.Column("misclicks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("pencilOn", new TableInfo.Column("pencilOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("pencilOff", new TableInfo.Column("pencilOff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("rewardedCancel", new TableInfo.Column("rewardedCancel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("rewardedWatch", new TableInfo.Column("rewardedWatch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("countOfClicks", new TableInfo.Column("countOfClicks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("countOfClicksFi", new TableInfo.Column("countOfClicksFi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSudokuGame.put("zoomFieldAmount", new TableInfo.Column("zoomFieldAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSudokuGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSudokuGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSudokuGame = new TableInfo("SudokuGame", _columnsSudokuGame, _foreignKeysSudokuGame, _indicesSudokuGame);
        // TableInfo.read loads the table's current layout from the open file. A missing table, or
        // an added, dropped or retyped column, makes equals fail.
        final TableInfo _existingSudokuGame = TableInfo.read(_db, "SudokuGame");
        if (!_infoSudokuGame.equals(_existingSudokuGame)) {
          // Returns at the first table that differs, so the tables after it are not checked. The
          // message names the table, its entity class, and both layouts.
          return new RoomOpenHelper.ValidationResult(false, "SudokuGame(app.season.SudokuGame).\n"
                  + " Expected:\n" + _infoSudokuGame + "\n"
                  + " Found:\n" + _existingSudokuGame);
        }
        final HashMap<String, TableInfo.Column> _columnsTrendRecord = new HashMap<String, TableInfo.Column>(5);
        // name is the single key column, at position 1. valueString is the only nullable column.
        _columnsTrendRecord.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendRecord.put("valueNumeric", new TableInfo.Column("valueNumeric", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendRecord.put("valueReal", new TableInfo.Column("valueReal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendRecord.put("valueString", new TableInfo.Column("valueString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendRecord.put("timePoint", new TableInfo.Column("timePoint", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrendRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrendRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrendRecord = new TableInfo("TrendRecord", _columnsTrendRecord, _foreignKeysTrendRecord, _indicesTrendRecord);
        final TableInfo _existingTrendRecord = TableInfo.read(_db, "TrendRecord");
        if (!_infoTrendRecord.equals(_existingTrendRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "TrendRecord(app.difficulty.TrendRecord).\n"
                  + " Expected:\n" + _infoTrendRecord + "\n"
                  + " Found:\n" + _existingTrendRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsDcLevelCounter = new HashMap<String, TableInfo.Column>(2);
        // complexity is the whole key, so its position is 1, and currentId is an ordinary not-null
        // column.
        _columnsDcLevelCounter.put("complexity", new TableInfo.Column("complexity", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDcLevelCounter.put("currentId", new TableInfo.Column("currentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDcLevelCounter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDcLevelCounter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDcLevelCounter = new TableInfo("DcLevelCounter", _columnsDcLevelCounter, _foreignKeysDcLevelCounter, _indicesDcLevelCounter);
        final TableInfo _existingDcLevelCounter = TableInfo.read(_db, "DcLevelCounter");
        if (!_infoDcLevelCounter.equals(_existingDcLevelCounter)) {
          return new RoomOpenHelper.ValidationResult(false, "DcLevelCounter(app.difficulty.DcLevelCounter).\n"
                  + " Expected:\n" + _infoDcLevelCounter + "\n"
                  + " Found:\n" + _existingDcLevelCounter);
        }
        final HashMap<String, TableInfo.Column> _columnsGameLevel = new HashMap<String, TableInfo.Column>(2);
        // Positions 1 and 2 follow the column order in PRIMARY KEY(`id`, `complexity`).
        _columnsGameLevel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameLevel.put("complexity", new TableInfo.Column("complexity", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameLevel = new TableInfo("GameLevel", _columnsGameLevel, _foreignKeysGameLevel, _indicesGameLevel);
        final TableInfo _existingGameLevel = TableInfo.read(_db, "GameLevel");
        if (!_infoGameLevel.equals(_existingGameLevel)) {
          return new RoomOpenHelper.ValidationResult(false, "GameLevel(app.difficulty.GameLevel).\n"
                  + " Expected:\n" + _infoGameLevel + "\n"
                  + " Found:\n" + _existingGameLevel);
        }
        // Sized to the 14 columns below, with the text id at key position 1.
        final HashMap<String, TableInfo.Column> _columnsAchievement = new HashMap<String, TableInfo.Column>(14);
        _columnsAchievement.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("nameRes", new TableInfo.Column("nameRes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("iconRes", new TableInfo.Column("iconRes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("condition", new TableInfo.Column("condition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("displayProgress", new TableInfo.Column("displayProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("target", new TableInfo.Column("target", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievement.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAchievement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAchievement = new TableInfo("Achievement", _columnsAchievement, _foreignKeysAchievement, _indicesAchievement);
        final TableInfo _existingAchievement = TableInfo.read(_db, "Achievement");
        if (!_infoAchievement.equals(_existingAchievement)) {
          return new RoomOpenHelper.ValidationResult(false, "Achievement(com.lorrafen.sudoku.achievement.Achievement).\n"
                  + " Expected:\n" + _infoAchievement + "\n"
                  + " Found:\n" + _existingAchievement);
        }
        final HashMap<String, TableInfo.Column> _columnsSeasonMedal = new HashMap<String, TableInfo.Column>(4);
        // The integer id is the key. date is the only nullable column here.
        _columnsSeasonMedal.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeasonMedal.put("seasonId", new TableInfo.Column("seasonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeasonMedal.put("medal", new TableInfo.Column("medal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeasonMedal.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeasonMedal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeasonMedal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeasonMedal = new TableInfo("SeasonMedal", _columnsSeasonMedal, _foreignKeysSeasonMedal, _indicesSeasonMedal);
        final TableInfo _existingSeasonMedal = TableInfo.read(_db, "SeasonMedal");
        if (!_infoSeasonMedal.equals(_existingSeasonMedal)) {
          return new RoomOpenHelper.ValidationResult(false, "SeasonMedal(com.lorrafen.sudoku.game.store.SeasonMedal).\n"
                  + " Expected:\n" + _infoSeasonMedal + "\n"
                  + " Found:\n" + _existingSeasonMedal);
        }
        // Reached only when all six tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "89c8ae0f4dde4c0a292eed404bef1598", "58991c9568f3f0547dad69125df4dc29");
    // Passes the configuration's name and this callback to the helper. A null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder's configuration decides which SQLite open helper backs the
    // database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so both maps are empty. The six names must stay in step
    // with the tables created above for change tracking to cover them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SudokuGame","TrendRecord","DcLevelCounter","GameLevel","Achievement","SeasonMedal");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries. This matters
    // because of the writes and the VACUUM below.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six DELETEs commit together, or none of them do if one throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SudokuGame`");
      _db.execSQL("DELETE FROM `TrendRecord`");
      _db.execSQL("DELETE FROM `DcLevelCounter`");
      _db.execSQL("DELETE FROM `GameLevel`");
      _db.execSQL("DELETE FROM `Achievement`");
      _db.execSQL("DELETE FROM `SeasonMedal`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when a DELETE throws, so the transaction is always ended
      // before the cleanup steps.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so it is skipped while an outer
      // transaction is still open. Otherwise it rebuilds the file to release the freed space.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO maps to an empty list, so the builder is not required to supply any type converter
    // instances.
    _typeConvertersMap.put(SudokuGameDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TrendRecordDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SeasonMedalDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AchievementDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DcLevelCounterDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PlaceholderDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: no auto-migration spec classes are needed.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are supplied. An upgrade from an older version therefore relies on
    // the migrations or fallback given to the builder.
    return Arrays.asList();
  }

  @Override
  public SudokuGameDao sudokuGameDao() {
    // Double-checked locking gives one shared DAO per database instance.
    if (_sudokuGameDao != null) {
      return _sudokuGameDao;
    } else {
      synchronized(this) {
        if(_sudokuGameDao == null) {
          // Built under the lock against this database. The repeated null check stops two threads
          // that both saw null from creating two instances.
          _sudokuGameDao = new SudokuGameDaoImpl(this);
        }
        return _sudokuGameDao;
      }
    }
  }

  @Override
  public TrendRecordDao trendRecordDao() {
    // Double-checked locking gives one shared DAO per database instance.
    if (_trendRecordDao != null) {
      return _trendRecordDao;
    } else {
      synchronized(this) {
        if(_trendRecordDao == null) {
          _trendRecordDao = new TrendRecordDaoImpl(this);
        }
        return _trendRecordDao;
      }
    }
  }

  @Override
  public SeasonMedalDao seasonMedalDao() {
    // Double-checked locking gives one shared DAO per database instance.
    if (_seasonMedalDao != null) {
      return _seasonMedalDao;
    } else {
      synchronized(this) {
        if(_seasonMedalDao == null) {
          _seasonMedalDao = new SeasonMedalDaoImpl(this);
        }
        return _seasonMedalDao;
      }
    }
  }

  @Override
  public AchievementDao achievementDao() {
    // Double-checked locking gives one shared DAO per database instance.
    if (_achievementDao != null) {
      return _achievementDao;
    } else {
      synchronized(this) {
        if(_achievementDao == null) {
          _achievementDao = new AchievementDaoImpl(this);
        }
        return _achievementDao;
      }
    }
  }

  @Override
  public DcLevelCounterDao dcLevelCounterDao() {
    // Double-checked locking gives one shared DAO per database instance.
    if (_dcLevelCounterDao != null) {
      return _dcLevelCounterDao;
    } else {
      synchronized(this) {
        if(_dcLevelCounterDao == null) {
          _dcLevelCounterDao = new DcLevelCounterDaoImpl(this);
        }
        return _dcLevelCounterDao;
      }
    }
  }

  @Override
  public PlaceholderDao placeholderDao() {
    // Double-checked locking gives one shared DAO per database instance.
    if (_placeholderDao != null) {
      return _placeholderDao;
    } else {
      synchronized(this) {
        if(_placeholderDao == null) {
          _placeholderDao = new PlaceholderDaoImpl(this);
        }
        return _placeholderDao;
      }
    }
  }
}
