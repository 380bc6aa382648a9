/*
 * Groups for the GsInterCells test, as singletons that can be compared by identity.
 */
package app.abtest

sealed class GsInterCellsGroup {
    object Off : GsInterCellsGroup()
    object On : GsInterCellsGroup()
    object Out : GsInterCellsGroup()
}
