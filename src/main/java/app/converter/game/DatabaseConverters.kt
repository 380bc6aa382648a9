/*
 * Room type converters that store a CommandStack as bytes and four enums as their constant names.
 * Each read converter pairs with the write converter below it. The CommandStack pair goes through
 * Java object streams and the stack's own readExternal and writeExternal. A null or unreadable
 * blob reads back as a new empty CommandStack, and a null stack writes only the object stream
 * header. The enum pairs store name and restore with valueOf, so stored text must match a current
 * constant name exactly.
 */
package app.converter.game

import androidx.room.TypeConverter
import app.commands.CommandStack
import app.difficulty.Complexity
import app.difficulty.Medal
import app.season.GameState
import app.season.TargetType
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@Suppress("UNUSED")
class DatabaseConverters {

    /** Input command stack is a byte array */
    @TypeConverter
    fun readCommandStack(data: ByteArray?): CommandStack {
        // Null data skips to the empty stack below, and a read failure is printed and falls
        // through to it, so callers never get null.
        data?.let {
            try {
                // The return inside both use blocks closes the two streams before the method
                // exits.
                ByteArrayInputStream(it).use { bais ->
                    ObjectInputStream(bais).use { ois ->
                        return CommandStack().apply { readExternal(ois) }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
        return CommandStack()
    }

    /** Output is a byte array */
    @TypeConverter
    fun writeCommandStack(commandStack: CommandStack?): ByteArray {
        // Stays empty if an IOException is thrown before the snapshot below is taken.
        var bytes = ByteArray(0)
        try {
            ByteArrayOutputStream().use { baos ->
                ObjectOutputStream(baos).use { oos ->
                    commandStack?.writeExternal(oos)
                    // The flush pushes buffered object-stream bytes into the array, and the
                    // snapshot is taken before use closes the streams.
                    oos.flush()
                    bytes = baos.toByteArray()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bytes
    }

    /** Game complexity */
    @TypeConverter
    fun parseGameComplexity(data: String): Complexity {
        // valueOf throws IllegalArgumentException for text that names no constant, so renaming a
        // constant breaks reading older rows.
        return Complexity.valueOf(data)
    }

    @TypeConverter
    fun formatGameComplexity(gameComplexity: Complexity): String {
        return gameComplexity.name
    }

    /** Game state */
    @TypeConverter
    fun parseGameState(data: String): GameState {
        return GameState.valueOf(data)
    }

    @TypeConverter
    fun formatGameState(gameState: GameState): String {
        return gameState.name
    }

    /** Game target */
    @TypeConverter
    fun parseGameTarget(data: String): TargetType {
        return TargetType.valueOf(data)
    }

    @TypeConverter
    fun formatGameTarget(gameTarget: TargetType): String {
        return gameTarget.name
    }

    /** Medal */
    @TypeConverter
    fun parseMedal(data: String): Medal {
        return Medal.valueOf(data)
    }

    @TypeConverter
    fun formatMedal(medal: Medal): String {
        return medal.name
    }
}
