/*
 * Declares a Room entity with no properties, whose composite primary key names id and complexity.
 */
package storage

import androidx.room.Entity

@Entity(primaryKeys = ["id", "complexity"])
internal class ComplexityKeyEntity
