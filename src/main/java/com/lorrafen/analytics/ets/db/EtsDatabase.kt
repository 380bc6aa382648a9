/*
 * Room database for stored events: EventDbo is its only entity, at schema version 2, reached
 * through eventsDaoInternal.
 */
package com.lorrafen.analytics.ets.db

import androidx.room.Database
import androidx.room.RoomDatabase
import eventstore.EventDbo
import eventbatch.EventDao

@Database(entities = [EventDbo::class], version = 2)
internal abstract class EtsDatabase : RoomDatabase() {
    abstract fun eventsDaoInternal(): EventDao
}
