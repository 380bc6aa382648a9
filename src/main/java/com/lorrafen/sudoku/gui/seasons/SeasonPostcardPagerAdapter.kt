package com.lorrafen.sudoku.gui.seasons

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.season.BoardTheme
import app.season.GridCellDto
import app.season.LevelSpec
import com.lorrafen.sudoku.R
import lorrivo.SeasonStorage

/**
 * The postcard pages of a postcard season: one page per spec of the user's group, each the
 * postcard picture under a grid of its level cells. A solved cell (progress 100) uncovers its part
 * of the picture; unsolved cells take their complexity colour, the selected one the theme's
 * selection colour. Pages before [activePos] are solved, the ones after it locked.
 *
 * When the active page is found fully solved, the stored active page moves on by one and the
 * page-solved listener gets the solved page once.
 */
class SeasonPostcardPagerAdapter(
    private val context: Context,
    private val theme: BoardTheme,
    private val specs: Array<LevelSpec>
) : PagerAdapter() {

    private val storage = SeasonStorage(context, theme.id)
    private val grid: Array<Array<GridCellDto>?>? = storage.postcardLevelGrid
    private val pages = SparseArray<View>()
    private var pageSolvedListener: ((Int) -> Unit)? = null

    var activePos: Int = storage.postcardActivePage
        private set

    /** The cell that the action button plays: the chosen unsolved cell of the active page. */
    var selectedGridCell: GridCellDto? = firstUnsolvedCell()
        private set

    fun setPageSolvedListener(listener: (Int) -> Unit) {
        pageSolvedListener = listener
    }

    fun getPage(pos: Int): View? = pages.get(pos)

    /**
     * Keeps the selection on the active page: another page selects nothing, back on the active
     * page the first unsolved cell is selected again.
     */
    fun onPageSelected(pos: Int) {
        selectedGridCell = if (pos == activePos) selectedGridCell ?: firstUnsolvedCell() else null
        pages.get(activePos)?.let { bindCells(it, activePos) }
    }

    override fun getCount(): Int = specs.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val size = context.resources.getDimensionPixelSize(R.dimen.postcard_page_size)
        val spec = specs[position]
        val page = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            setBackgroundColor(theme.gridBackground)
        }
        page.addView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(spec.medal?.toDrawable(context))
        }, FrameLayout.LayoutParams(size, size))

        val columns = spec.width.coerceAtLeast(1)
        val rows = spec.height.coerceAtLeast(1)
        val cellSize = size / maxOf(columns, rows)
        val cellsView = GridLayout(context).apply {
            columnCount = columns
            rowCount = rows
        }
        grid?.getOrNull(position)?.forEach { cell ->
            cellsView.addView(View(context).apply {
                tag = cell
                setOnClickListener { onCellClick(position, cell) }
            }, ViewGroup.LayoutParams(cellSize, cellSize))
        }
        page.addView(cellsView, FrameLayout.LayoutParams(size, size))
        bindCells(page, position)

        container.addView(page)
        pages.put(position, page)

        if (position == activePos && isSolved(position)) {
            activePos = position + 1
            storage.postcardActivePage = activePos
            selectedGridCell = firstUnsolvedCell()
            // Posted, so the pager has laid the page out before the listener animates it.
            Handler(Looper.getMainLooper()).post { pageSolvedListener?.invoke(position) }
        }
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        if (pages.get(position) === obj) {
            pages.remove(position)
        }
    }

    private fun onCellClick(position: Int, cell: GridCellDto) {
        if (position == activePos && cell.progress < 100f) {
            selectedGridCell = cell
            pages.get(position)?.let { bindCells(it, position) }
        }
    }

    private fun bindCells(page: View, position: Int) {
        val cellsView = (page as ViewGroup).getChildAt(1) as ViewGroup
        for (i in 0 until cellsView.childCount) {
            val view = cellsView.getChildAt(i)
            val cell = view.tag as GridCellDto
            view.setBackgroundColor(
                when {
                    cell.progress >= 100f -> 0
                    position == activePos && cell == selectedGridCell -> theme.selectedColors.background
                    else -> theme.getColorsFor(cell.complexity).background
                }
            )
        }
    }

    private fun isSolved(position: Int): Boolean {
        val cells = grid?.getOrNull(position) ?: return false
        return cells.isNotEmpty() && cells.all { it.progress >= 100f }
    }

    private fun firstUnsolvedCell(): GridCellDto? =
        grid?.getOrNull(activePos)?.firstOrNull { it.progress < 100f }
}
