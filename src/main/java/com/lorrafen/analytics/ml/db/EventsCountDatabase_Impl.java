/*
 * Implements the events-count Room database. The open helper's delegate creates the single
 * events_count table and Room's master table, checks the on-disk schema against the expected
 * column layout, and passes create, open and destructive-migration events to the registered
 * callbacks. The helper itself is built from the supplied configuration's context, database name
 * and open-helper factory. An invalidation tracker watches the same table. The DAO is created
 * lazily, once per database instance, and shared by every caller.
 */
package com.lorrafen.analytics.ml.db;

import androidx.annotation.NonNull;

import roommigration.Migration;

import roomutil.DBUtil;
import roomutil.TableInfo;

import sqlite.SupportSQLiteDatabase;
import sqlite.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eventsdao.EventsCountDao;
import eventsdao.EventsCountDaoImpl;

import room.DatabaseConfiguration;
import room.InvalidationTracker;
import room.RoomOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsCountDatabase_Impl extends EventsCountDatabase {
  // Volatile so that a DAO published inside the synchronized block in getEventsDao is fully
  // visible to threads that read it without taking the lock.
  public volatile EventsCountDao _eventsCountDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first string after the delegate must equal the identity hash inserted
    // into room_master_table in createAllTables, because the helper compares the stored value when
    // it opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // name is the primary key, so each event name has at most one row holding its count.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events_count` (`name` TEXT NOT NULL, `event_count` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Uses INSERT OR REPLACE with the fixed id 42, so repeated creation keeps exactly one
        // identity row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3df645a35b99d9c1283210566c98facb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `events_count`");
        // Callbacks are told about the destructive migration after the table is dropped, so each
        // one sees the emptied database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before any
        // callback runs, so that code reached from there can use the open database.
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
        // Runs before migrations. It drops FTS sync triggers even though this schema declares no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEventsCount = new HashMap<String, TableInfo.Column>(2);
        // Arguments are name, type, not-null, primary-key position (1 means the first key column,
        // 0 means not part of the key), default value and origin.
        _columnsEventsCount.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsEventsCount.put("event_count", new TableInfo.Column("event_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventsCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventsCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventsCount = new TableInfo("events_count", _columnsEventsCount, _foreignKeysEventsCount, _indicesEventsCount);
        final TableInfo _existingEventsCount = TableInfo.read(_db, "events_count");
        // Compares the column, foreign-key and index sets read from SQLite with the expected ones.
        // On a mismatch, the returned message prints both layouts so the differing column can be
        // found.
        if (!_infoEventsCount.equals(_existingEventsCount)) {
          return new RoomOpenHelper.ValidationResult(false, "events_count(com.lorrafen.analytics.ml.db.entity.EventCountDbo).\n"
                  + " Expected:\n" + _infoEventsCount + "\n"
                  + " Found:\n" + _existingEventsCount);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3df645a35b99d9c1283210566c98facb", "f0e60e2bc220751776f7920d25132dfe");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables and no views, so only writes to events_count trigger
    // invalidation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events_count");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converter list is registered against the DAO class so that Room can supply those
    // converters when the DAO is built.
    _typeConvertersMap.put(EventsCountDao.class, EventsCountDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<Object>, Object> autoMigrationSpecs) {
    // There are no auto-migrations; moving off version 1 needs a manual Migration or a destructive
    // fallback.
    return Arrays.asList();
  }

  @Override
  public EventsCountDao getEventsDao() {
    if (_eventsCountDao != null) {
      return _eventsCountDao;
    } else {
      synchronized(this) {
        // Second check under the lock: two threads that both saw null still create only one
        // EventsCountDaoImpl.
        if(_eventsCountDao == null) {
          _eventsCountDao = new EventsCountDaoImpl(this);
        }
        return _eventsCountDao;
      }
    }
  }
}
