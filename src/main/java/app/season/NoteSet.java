/*
 * Holds a cell's note numbers as an unmodifiable set. The with, without and toggle methods copy
 * the numbers into a new HashSet and return a new NoteSet, leaving the receiver unchanged. An
 * out-of-range number is logged and yields the shared EMPTY set, so the result drops every
 * existing note. Equality and hashing go by the numbers, and serialization writes a count followed
 * by each number.
 */
package app.season;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.analytics3.Logger2;

public class NoteSet implements Externalizable {

    /**
     * Shared result for out-of-range input.
     */
    public static final NoteSet EMPTY = new NoteSet();

    /**
     * Public and not final; readExternal replaces it after the no-argument constructor runs.
     */
    public Set<Integer> numbers;

    public NoteSet() {
        this.numbers = Collections.unmodifiableSet(new HashSet<>());
    }

    public NoteSet(Set<Integer> integers) {
        // Wraps without copying, so later changes to the passed set show through this view.
        this.numbers = Collections.unmodifiableSet(integers);
    }

    public NoteSet withNumber(int number, int size) {
        // With size 9, a number of 0 or 10 logs and returns EMPTY rather than this.
        if (number < 1 || number > size) {
            Logger2.INSTANCE.log("Number must be between 1-" + size + ".");
            return EMPTY;
        } else {
            final HashSet<Integer> newNumbers = new HashSet<>(numbers);
            newNumbers.add(number);
            return new NoteSet(newNumbers);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NoteSet)) {
            return false;
        }
        NoteSet noteSet = (NoteSet) o;
        return numbers.equals(noteSet.numbers);
    }

    public NoteSet withoutNumber(int number, int size) {
        if (number < 1 || number > size) {
            Logger2.INSTANCE.log("Number must be between 1-" + size + ".");
            return EMPTY;
        } else {
            final HashSet<Integer> newNumbers = new HashSet<>(numbers);
            newNumbers.remove(number);
            return new NoteSet(newNumbers);
        }
    }

    /**
     * Declares IllegalArgumentException, yet bad input is logged and answered with EMPTY.
     */
    public NoteSet toggleNumber(int number, int size) throws IllegalArgumentException {
        if (number < 1 || number > size) {
            Logger2.INSTANCE.log("Number must be between 1-" + size + ".");
            return EMPTY;
        } else {
            final HashSet<Integer> newNumbers = new HashSet<>(numbers);
            // From {1, 3}, toggling 3 gives {1}, and toggling 4 gives {1, 3, 4}.
            if (newNumbers.contains(number)) {
                newNumbers.remove(number);
            } else {
                newNumbers.add(number);
            }
            return new NoteSet(newNumbers);
        }
    }

    public Set<Integer> getNumbers() {
        return numbers;
    }

    public boolean isEmpty() {
        return numbers.isEmpty();
    }

    /**
     * Reads the note numbers: their count followed by each number.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // The count is read first; a count of zero or less reads no numbers.
        final int size = in.readInt();
        final HashSet<Integer> numbers = new HashSet<>();
        for (int i = 0; i < size; i++) {
            numbers.add(in.readInt());
        }
        this.numbers = Collections.unmodifiableSet(numbers);
    }

    /**
     * Writes the note numbers: their count followed by each number.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(numbers.size());
        // Numbers come out in HashSet iteration order, which readExternal does not rely on.
        for (Integer number : numbers) {
            out.writeInt(number);
        }
    }


    @Override
    public int hashCode() {
        // Built from the same set as equals, so equal NoteSets hash alike.
        return numbers.hashCode();
    }
}
