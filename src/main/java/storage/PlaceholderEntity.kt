/*
 * Marks an empty class as a Room entity; it declares no columns.
 */
package storage

import androidx.room.Entity

@Entity
class PlaceholderEntity
