/*
 * Converts one Cell to and from a pipe-separated record of value, notes, editable flag, locked
 * flag, mistakes, selected flag and focus index. formatCell always writes all seven fields.
 * parseCell needs the first four and reads the last three only when they are present, so shorter
 * records still load.
 */
package app.converter.cells

import app.season.Cell
import app.season.GridSize

object CellSerializer {

    fun parseCell(cellData:String, type: GridSize): Cell{
        val data = cellData.split("|")
        val cell = Cell()
        cell.setValue(data[0].toInt(), type.size)
        cell.setNotes(NoteSerializer.parseNotes(data[1]))
        cell.setEditable("1" == data[2])
        cell.setLocked("1" == data[3])
        // When a field is missing, its setter is not called.
        if (4 < data.size) {
            cell.setMistakes(data[4].toInt())
        }
        if (5 < data.size) {
            cell.setSelected("1" == data[5])
        }
        if (6 < data.size) {
            cell.setFocusIndex(data[6].toInt())
        }
        return cell
    }

    fun formatCell(cell: Cell): String {
        val notes = cell.notes
        return StringBuilder().append(cell.value).append("|")
            .append(if (notes != null && !notes.isEmpty) NoteSerializer.formatNotes(notes) else "-").append("|")
            .append(if (cell.isEditable) "1" else "0").append("|")
            .append(if (cell.isLocked) "1" else "0").append("|")
            .append(cell.mistakes).append("|")
            .append(if (cell.isSelected) "1" else "0").append("|")
            .append(cell.focusIndex).toString()
    }
}
