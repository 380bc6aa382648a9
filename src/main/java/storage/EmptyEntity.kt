/*
 * Declares a Room entity class that has no properties of its own.
 */
package storage

import androidx.room.Entity

@Entity
internal class EmptyEntity
