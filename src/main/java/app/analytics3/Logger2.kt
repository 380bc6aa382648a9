package app.analytics3

import app.logging.TaggedLogger

/**
 * The application's own logger, for the code outside the modules that have a logger of their own.
 */
object Logger2 : TaggedLogger("Sudoku", "com.lorrafen.sudoku")
