/*
 * Room type converter that picks a serializer for each board: strings containing the cages
 * delimiter and KillerBoard instances go through CagesBoardSerializer, and everything else goes
 * through BoardSerializer.
 */
package app.converter.cells

import androidx.room.TypeConverter
import app.season.AbstractBoard
import app.season.KillerBoard

class BoardConverters {

    @TypeConverter
    fun fromString(data: String): AbstractBoard? {
        return when{
            data.contains("---cages_delimiter---") -> CagesBoardSerializer.deserialize(data, null)
            else -> BoardSerializer.deserialize(data)
        }
    }

    @TypeConverter
    fun toText(model: AbstractBoard?): String {
        return when{
            model is KillerBoard -> CagesBoardSerializer.serialize(model)
            else -> BoardSerializer.serialize(model)
        }

    }
}
