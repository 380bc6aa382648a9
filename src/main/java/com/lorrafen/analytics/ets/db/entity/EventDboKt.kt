/*
 * Moves the events table from schema 1 to 2 by rebuilding it: create events_new, copy all five
 * columns, drop the old table, then rename the copy into place.
 */
package com.lorrafen.analytics.ets.db.entity

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS `events_new` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
    `time` INTEGER NOT NULL, 
    `name` TEXT NOT NULL, 
    `payload_text` TEXT NOT NULL, 
    `immediate_event` INTEGER NOT NULL
)"""
        )

        // Ids are copied explicitly so each row keeps its existing id.
        database.execSQL(
            """INSERT INTO `events_new` (`id`, `time`, `name`, `payload_text`, `immediate_event`) 
    SELECT `id`, `time`, `name`, `payload_text`, `immediate_event` FROM `events`"""
        )

        database.execSQL("DROP TABLE `events`")
        // The rename has to follow the drop, because the name events is taken until the old table
        // is gone.
        database.execSQL("ALTER TABLE `events_new` RENAME TO `events`")
    }
}
