/*
 * Converts a cell's NoteSet to and from comma-separated numbers, with "-" meaning no notes.
 * formatNotes leaves a trailing comma, as in "1,4,". parseNotes accepts that comma because
 * StringTokenizer skips empty tokens, and it ignores "-" tokens, so "-" parses to an empty set.
 */
package app.converter.cells

import app.season.NoteSet
import java.util.StringTokenizer

object NoteSerializer {

    fun parseNotes(note:String?): NoteSet {
        val numbers: MutableSet<Int> = HashSet()
        if (note != null) {
            val tokenizer = StringTokenizer(note, ",")
            if (note != "") {
                while (tokenizer.hasMoreTokens()) {
                    val numb = tokenizer.nextToken()
                    if (numb != "-") {
                        numbers.add(numb.toInt())
                    }
                }
            }
        }
        return NoteSet(numbers)
    }

    fun formatNotes(cellNote: NoteSet): String {
        val numberList = cellNote.numbers
        val notesString = StringBuilder()
        if (numberList.size == 0) {
            notesString.append("-")
        } else {
            for (number in numberList) {
                notesString.append(number).append(",")
            }
        }
        return notesString.toString()
    }
}
