/*
 * Subclass that passes "killer" to DefaultGameProvider and adds nothing else.
 */
package app.sudoku.presenter

class KillerMode: DefaultGameProvider("killer")
