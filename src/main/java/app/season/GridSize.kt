/*
 * Lists the supported board sizes and their sector layout.
 */
package app.season

enum class GridSize(val size: Int, val countSectorsH: Int, val countSectorsV: Int) {
    _6x6(6, 2, 3),
    _9x9(9, 3, 3),
    _16x16(16, 4, 4);

    val cellCount = size * size
    /**
     * 9x9: 27-3-3=21; 6x6: 18-2-3=13; 16x16: 48-4-4=40.
     */
    val neighborCellCount = size * 3 - countSectorsH - countSectorsV

    // Every size other than the classic 9x9 board
    val isExtSize = 9 != size

    fun getCellIndex(r: Int, c: Int): Int {
        // For 9x9, r=4, c=7 gives 4/3*3 + 7/3 = 5.
        return r / countSectorsH * countSectorsH + c / countSectorsV
    }

    companion object {
        /**
         * Any size that is not listed falls back to _9x9.
         */
        fun fromSize(size: Int) = when (size) {
            _6x6.size -> _6x6
            _16x16.size -> _16x16
            else -> _9x9
        }
    }
}
