package app.season;

import android.util.SparseArray;

import androidx.annotation.Nullable;

/**
 * Manages a group of related cells, such as a row, column or box, and reports on the state of
 * its members.
 */
public class CellGroup {

    public boolean dirty = false;
    /**
     * Fixed capacity set by the constructor. Every slot must be filled before the loops below run,
     * or they hit a null cell.
     */
    public Cell[] cells;

    public int count;

    public CellGroup(int size) {
        cells = new Cell[size];
        count = 0;
    }

    public void addCell(Cell cellView) {
        cells[count] = cellView;
        count++;
    }

    /**
     * This method returns true if any changes have been requested to this group that needed to
     * be animated. Once this method has been called, it will be false until other changes need to
     * be animated.
     *
     * @return true if changes need to be animated
     */
    public boolean consumeDirty() {
        if (dirty) {
            dirty = false;
            return true;
        }
        return false;
    }

    public boolean containsValue(int value) {
        for (Cell cell : cells) {
            // Passing 0 reports whether any cell is empty.
            if (cell.getValue() == value) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public Cell findSingleUnsolved(boolean includeFocusedCells) {
        Cell result = null;
        for (Cell cell : cells) {
            if (!cell.isCorrect()) {
                if (includeFocusedCells || cell.getFocusIndex() < 0) {
                    if (result == null) {
                        result = cell;
                    } else {
                        return null;
                    }
                }
            }
        }
        return result;
    }

    public boolean isComplete() {
        for (Cell cell : cells) {
            // Compares nothing with the solution; isSolved does that.
            if (cell.getValue() == 0 || cell.isDuplicate()) {
                return false;
            }
        }
        return true;
    }

    public boolean isSolved() {
        for (Cell cell : cells) {
            if (cell.getValue() != cell.getSolution()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllValid() {
        for (Cell i : cells) {
            if (!i.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks this group as dirty (something has changed).
     */
    public void markDirty() {
        dirty = true;
    }

    public void markDuplicates() {
        SparseArray<Cell> cellMap = new SparseArray<>();
        // This only ever sets duplicate flags and never clears them.
        for (Cell cell : cells) {
            int value = cell.getValue();
            if (value == 0) {
                continue;
            }
            Cell mappedCell = cellMap.get(value);
            if (mappedCell != null) {
                cell.markDuplicate();
                mappedCell.markDuplicate();
            } else {
                cellMap.put(value, cell);
            }
        }
    }

    /**
     * Marks empty cells and cells with repeating values in this group invalid.
     * Returns true if there were none.
     */
    public boolean markConflicts() {
        // Only sets cells invalid, never valid, so a previously invalid cell stays invalid here.
        SparseArray<Cell> cellMap = new SparseArray<>();
        boolean valid = true;
        for (Cell cell : cells) {
            int value = cell.getValue();
            if (value == 0) {
                cell.setValid(false);
                valid = false;
                continue;
            }
            Cell mappedCell = cellMap.get(value);
            if (mappedCell != null) {
                cell.setValid(false);
                mappedCell.setValid(false);
                valid = false;
            } else {
                cellMap.put(value, cell);
            }
        }
        return valid;
    }

    public boolean validateSums() {
        int actualSum = 0;
        int correctSum = 0;
        boolean filledAll = true;
        for (Cell cell : cells) {
            int value = cell.getValue();
            if (value == 0) {
                filledAll = false;
            }
            actualSum += cell.getValue();
            correctSum += cell.getSolution();
        }
        // With every cell filled, the sums must match. Otherwise the sum must stay below the
        // solution's: with a solution sum of 45, a partial 40 passes and 45 fails. On failure,
        // every cell in the group is marked invalid.
        boolean isValidSum = filledAll ? (actualSum == correctSum) : (actualSum < correctSum);

        if (!isValidSum) {
            for (Cell cell : cells) {
                cell.setValid(false);
            }
        }
        return isValidSum;
    }

    public Cell getCell(int index) {
        return cells[index];
    }

    public int getSize() {
        return cells.length;
    }
}
