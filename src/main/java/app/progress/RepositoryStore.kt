/*
 * Holds a PlaceholderDao and declares no members of its own.
 */
package app.progress

import app.sudoku.dao.PlaceholderDao

class RepositoryStore(private val dao: PlaceholderDao)
