package app.sudoku.dao;

import androidx.room.RoomDatabase;

/**
 * PlaceholderDao declares no queries, so this implementation only keeps the database it was
 * built for.
 */
public final class PlaceholderDaoImpl implements PlaceholderDao {
    public final RoomDatabase database;

    public PlaceholderDaoImpl(final RoomDatabase database) {
        this.database = database;
    }
}
