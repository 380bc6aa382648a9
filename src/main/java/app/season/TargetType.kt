/*
 * Event targets: the whole board, or one row, column or block.
 */
package app.season

enum class TargetType {
    BOARD,
    ROW,
    COLUMN,
    BLOCK;
}
