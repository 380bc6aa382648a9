/*
 * Holds one puzzle square's entry, solution, notes, validity flags and display colours, and links
 * it to its row, column and box groups. linkToGroups must run for every cell before buildPeers,
 * because buildPeers reads each group's cells by index and expects every group to be full. The
 * resulting peer set drives updateDuplicates and countInvalidEditablePeers. The three Property
 * constants let ObjectAnimator drive the tint and overlay colour fields, which the two animator
 * factories use to flash a cell after a staggered delay.
 */
package app.season;

import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import java.util.Set;

import app.analytics3.Logger2;

public class Cell {

    /**
     * Animatable handle on the tint, read and written through the int getter and setter; a null
     * Integer passed to set would fail when unboxed.
     */
    public static final Property<Cell, Integer> colorTintProperty = new Property<Cell, Integer>(Integer.class, "colorTint") {

        @Override
        public Integer get(final Cell object) {
            return object.getColorTint();
        }

        @Override
        public void set(final Cell object, final Integer value) {
            object.setColorTint(value);
        }
    };

    public static final Property<Cell, Integer> colorPreOverlayProperty = new Property<Cell, Integer>(Integer.class, "colorPreOverlay") {

        @Override
        public Integer get(final Cell object) {
            return object.getColorPreOverlay();
        }

        @Override
        public void set(final Cell object, final Integer value) {
            object.setColorPreOverlay(value);
        }
    };

    /**
     * Target property for createPostOverlayAnimator, as colorPreOverlayProperty is for
     * createPreOverlayAnimator.
     */
    public static final Property<Cell, Integer> colorPostOverlayProperty = new Property<Cell, Integer>(Integer.class, "colorPostOverlay") {

        @Override
        public Integer get(final Cell object) {
            return object.getColorPostOverlay();
        }

        @Override
        public void set(final Cell object, final Integer value) {
            object.setColorPostOverlay(value);
        }
    };

    /**
     * Null until buildPeers runs, so the duplicate methods throw if called earlier. It also holds
     * this cell itself, since each of its groups contains it; hasSameValue drops that entry by
     * identity.
     */
    public Set<Cell> peers;

    public CellGroup columnGroup;
    public CellGroup rowGroup;
    public CellGroup boxGroup;
    public @Nullable
    CellGroup highlightGroup;

    /**
     * Row, column and box stay at -1 until linkToGroups, so two unlinked cells compare as peers
     * and as the same cell.
     */
    public int row = -1;
    public int column = -1;
    public int box = -1;

    /**
     * -1 means no focus; setSelected resets it, and CellGroup.findSingleUnsolved treats any
     * negative index as unfocused.
     */
    public int focusIndex = -1;

    /**
     * -1 has the same bits as 0xffffffff, so clearTint restores this starting value.
     */
    public int tint = -1;
    /**
     * As an ARGB colour this has zero alpha; resetOverlayColors restores it for both overlays.
     */
    public int postOverlayColor = 0xffffff;

    /**
     * 0 means empty; setValue keeps it within 0 to size.
     */
    public int value = 0;
    public NoteSet notes = new NoteSet();

    public int solution = 0;

    public boolean editable = true;
    public boolean valid = true;
    public boolean locked;
    public boolean duplicate = false;

    public int mistakes = 0;
    public boolean selected = false;
    public int preOverlayColor = 0xffffff;

    /**
     * Marks this cell as a duplicate. A duplicate cell is one where the value matches another
     * cell in the same row, column, or box.
     * <p>
     * NOTE: Calling this method on a non-editable cell will be ignored.
     */
    public void markDuplicate() {
        // A non-editable cell keeps duplicate false, so when CellGroup.markDuplicates pairs a
        // prefilled cell with an entered one, only the entered one is flagged.
        if (editable) {
            duplicate = true;
        }
    }

    public void resetOverlayColors() {
        preOverlayColor = 0xffffff;
        postOverlayColor = 0xffffff;
    }

    public boolean isSameCell(Cell cell) {
        return this.equals(cell) || (cell != null && cell.getRow() == this.getRow()
                && cell.getColumn() == this.getColumn() && cell.getBox() == this.getBox());
    }

    /** True when this is the selected cell and it carries the note. */
    public boolean isNoteSelectedFor(int note) {
        // Only the selected cell can report a note; an unselected cell returns false even if it
        // holds that note.
        return selected && notes.numbers.contains(note);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Both selecting and deselecting drop any focus index.
        setFocusIndex(-1);
    }

    public void setValue(int value, int size) {
        // Out-of-range input is logged and ignored, leaving the value as it was: with size 9, a
        // value of 10 logs "Value must be between 0-9.".
        if (value < 0 || value > size) {
            Logger2.INSTANCE.log("Value must be between 0-" + size + ".");
        } else {

            // Clearing the cell also clears its mistake count.
            if (value == 0) {
                setMistakes(0);
            }

            this.value = value;
        }
    }

    public void linkToGroups(int box, int row, int column, CellGroup rowGroup, CellGroup columnGroup, CellGroup boxGroup) {

        this.box = box;
        this.row = row;
        this.column = column;

        this.rowGroup = rowGroup;
        this.columnGroup = columnGroup;
        this.boxGroup = boxGroup;

        // addCell appends at each group's count, so the order of linking decides a cell's index in
        // each group, and linking more cells than a group's size overruns its array.
        rowGroup.addCell(this);
        columnGroup.addCell(this);
        boxGroup.addCell(this);
    }

    /**
     * Clears the duplicate flag of this cell and of every duplicate peer with the same value
     * that has exactly one invalid editable peer with its value left.
     */
    public void updateDuplicates() {
        // This cell's own flag is cleared unconditionally. If its value is already 0, hasSameValue
        // fails for every peer and no peer changes.
        duplicate = false;
        for (Cell p : peers) {
            if (hasSameValue(p)) {
                if (p.duplicate) {
                    // Counts p's peers that share p's value and are editable but invalid; with
                    // exactly one left, p stops being a duplicate, while two or more keep its
                    // flag. This reads valid flags, so it depends on setValid having run first.
                    final int remainingInvalidPeers = p.countInvalidEditablePeers();
                    if (remainingInvalidPeers == 1) {
                        p.duplicate = false;
                    }
                }
            }
        }
    }

    /**
     * Returns the number of peers with the same value as this cell that are editable and
     * not valid.
     */
    public final int countInvalidEditablePeers() {
        int count = 0;
        for (Cell p : peers) {
            if (hasSameValue(p)) {
                // valid holds whatever setValid last stored, for example from
                // CellGroup.markConflicts or validateSums.
                if (!p.valid) {
                    if (p.editable) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public ObjectAnimator createPostOverlayAnimator(int delay, ValueAnimator.AnimatorUpdateListener listener, int initialColor, int flashBrightColor, int finalColor) {

        // Set now so the cell shows the starting colour during the start delay, before the first
        // frame.
        setColorPostOverlay(initialColor);

        // Over 500 ms the colour moves from initial to bright by the quarter mark (125 ms), then
        // to the final colour.
        PropertyValuesHolder overlay = PropertyValuesHolder.ofKeyframe(Cell.colorPostOverlayProperty,
                Keyframe.ofInt(0f, initialColor),
                Keyframe.ofInt(0.25f, flashBrightColor),
                Keyframe.ofInt(1f, finalColor)
        );

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, overlay);
        // ArgbEvaluator blends each colour channel separately; blending the packed ints directly
        // would give wrong intermediate colours.
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(new LinearInterpolator());
        // Each delay step waits 70 ms, so delay 4 starts after 280 ms. The caller starts the
        // animator.
        animator.setStartDelay(delay * 70);
        animator.setDuration(500);
        animator.addUpdateListener(listener);

        return animator;
    }

    /**
     * Flashes the pre-overlay from initial to bright and back to initial, with 40 ms per delay
     * step: delay 4 starts after 160 ms.
     */
    public ObjectAnimator createPreOverlayAnimator(int delay, ValueAnimator.AnimatorUpdateListener listener, int initialColor, int flashBrightColor) {

        setColorPreOverlay(initialColor);

        PropertyValuesHolder overlay = PropertyValuesHolder.ofKeyframe(Cell.colorPreOverlayProperty,
                Keyframe.ofInt(0f, initialColor),
                Keyframe.ofInt(0.25f, flashBrightColor),
                Keyframe.ofInt(1f, initialColor)
        );

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, overlay);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay * 40);
        animator.setDuration(500);
        animator.addUpdateListener(listener);
        return animator;
    }

    /**
     * Needs all three groups set and full; getNeighborCellCount only presizes the set. Cells
     * shared by two groups, and this cell itself, are added once.
     */
    public void buildPeers(GridSize size) {
        // Construct the peer set.
        peers = new ArraySet<>(size.getNeighborCellCount());

        // Add the cells - use a Set to avoid duplicates.
        for (int i = 0; i < size.getSize(); i++) {
            peers.add(columnGroup.getCell(i));
            peers.add(boxGroup.getCell(i));
            peers.add(rowGroup.getCell(i));
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public void clearTint() {
        tint = 0xffffffff;
    }

    public boolean isPeerOf(Cell cell) {
        // Excludes itself and null; any shared row, column or box index makes a peer.
        return this != cell && cell != null && (row == cell.row || column == cell.column || box == cell.box);
    }

    /**
     * Compares the value of this cell with another cell and returns if equal. Empty cells are
     * not considered equal, so if the values of both cells is 0, false is returned.
     *
     * @param cell the other cell
     * @return true if both cells have the same non-empty value
     */
    public boolean hasSameValue(Cell cell) {
        // Uses reference identity, so a distinct Cell object with the same coordinates still
        // counts as another cell.
        return this != cell && cell != null && value != 0 && value == cell.value;
    }

    public boolean matchesValue(int existingEntry) {
        // An empty cell never matches, even when existingEntry is 0.
        return value != 0 && value == existingEntry;
    }

    // Setter
    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    /**
     * Any group may be passed despite the parameter name; null clears the highlight.
     */
    public void setHighlightGroup(CellGroup rowGroup) {
        this.highlightGroup = rowGroup;
    }

    public void setColorPostOverlay(int postOverlayColor) {
        this.postOverlayColor = postOverlayColor;
    }

    public void setColorPreOverlay(int matchingCellColorFrom) {
        this.preOverlayColor = matchingCellColorFrom;
    }

    public void setColorTint(int tint) {
        this.tint = tint;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Stored as given; NoteSet already wraps its numbers in an unmodifiable set.
     */
    public void setNotes(NoteSet notes) {
        this.notes = notes;
    }

    /**
     * setValue(0) calls this with 0.
     */
    public void setMistakes(int mistakes) {
        this.mistakes = mistakes;
    }

    public void setSolution(int solution) {
        this.solution = solution;
    }

    public void setValid(boolean b) {
        valid = b;
    }

    // Getter
    public int getFocusIndex() {
        return focusIndex;
    }

    public CellGroup getHighlightGroup() {
        return highlightGroup;
    }

    public int getColorPostOverlay() {
        return postOverlayColor;
    }

    public int getColorPreOverlay() {
        return preOverlayColor;
    }

    public int getColorTint() {
        return tint;
    }

    public CellGroup getBoxGroup() {
        return boxGroup;
    }

    public int getColumn() {
        return column;
    }

    public NoteSet getNotes() {
        return notes;
    }

    public CellGroup getColumnGroup() {
        return columnGroup;
    }

    public int getRow() {
        return row;
    }

    public int getMistakes() {
        return mistakes;
    }

    public CellGroup getRowGroup() {
        return rowGroup;
    }

    public int getBox() {
        return box;
    }

    public int getSolution() {
        return solution;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints only the value, so cells with equal values print the same.
        return "Cell{" +
                "mValue=" + value +
                "}";
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * A cell with no value but some notes returns false here and true from isEmpty.
     */
    public boolean isEmptyAndNoNotes() {
        return value == 0 && notes.isEmpty();
    }

    public boolean isEmpty() {
        return value == 0;
    }

    /**
     * solution starts at 0, so before setSolution an empty cell counts as correct.
     */
    public boolean isCorrect() {
        return value == solution;
    }
}
