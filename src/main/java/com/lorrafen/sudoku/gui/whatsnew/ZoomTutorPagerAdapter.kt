/*
 * Supplies two tutorial pages to a ViewPager and runs one looping animation at a time, for
 * whichever page startAnimation names. instantiateItem inflates each page, stores its root by
 * position and starts page 0's animation at once; page 1 animates only after startAnimation(1).
 * The state shared between calls is anim, the current animator, and views, the views it drives;
 * both are replaced on every startAnimation. Each page's attach listener pauses or resumes
 * whatever animation is current, not necessarily its own.
 */
package com.lorrafen.sudoku.gui.whatsnew

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator.INFINITE
import android.animation.ValueAnimator.REVERSE
import android.view.LayoutInflater
import android.view.View
import android.view.View.ALPHA
import android.view.View.SCALE_X
import android.view.View.SCALE_Y
import android.view.View.TRANSLATION_Y
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.season.GridSize
import app.season.NoteSet
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.widgets.zoom.ZoomedCellView

class ZoomTutorPagerAdapter : PagerAdapter() {

    /**
     * Indexed by page position and null until that page is inflated; startAnimation on a null root
     * leaves anim null.
     */
    private val roots = arrayOfNulls<ViewGroup>(2)
    private var views: MutableList<View> = ArrayList()
    private var anim: Animator? = null

    private fun createPage1Animation(root: ViewGroup): Animator {
        views.clear()

        // === 1. 2 grids ===
        val grid1 = root.findViewById<View>(R.id.grid1)
        views.add(grid1)
        val grid2 = root.findViewById<View>(R.id.grid2)
        views.add(grid2)
        val pinch1 = root.findViewById<View>(R.id.pinch1)
        views.add(pinch1)
        val pinch2 = root.findViewById<View>(R.id.pinch2)
        views.add(pinch2)

        val all = ArrayList<ObjectAnimator>()

        // Four keyframes spread over 1600 ms give three steps of about 533 ms: hold at half size,
        // grow to full size while grid1 and pinch1 fade out and grid2 and pinch2 fade in, then
        // hold. REVERSE then plays this backward, so the two grids alternate.
        all.add(ObjectAnimator.ofFloat(grid1, SCALE_Y, 0.5f, 0.5f, 1f, 1f))
        all.add(ObjectAnimator.ofFloat(grid1, SCALE_X, 0.5f, 0.5f, 1f, 1f))
        all.add(ObjectAnimator.ofFloat(grid1, ALPHA, 1f, 1f, 0f, 0f))

        all.add(ObjectAnimator.ofFloat(grid2, SCALE_Y, 0.5f, 0.5f, 1f, 1f))
        all.add(ObjectAnimator.ofFloat(grid2, SCALE_X, 0.5f, 0.5f, 1f, 1f))
        all.add(ObjectAnimator.ofFloat(grid2, ALPHA, 0f, 0f, 1f, 1f))

        // pinch hints
        all.add(ObjectAnimator.ofFloat(pinch1, ALPHA, 1f, 1f, 0f, 0f))
        all.add(ObjectAnimator.ofFloat(pinch2, ALPHA, 0f, 0f, 1f, 1f))

        // Every child repeats infinitely, so the set never ends on its own and runs until
        // startAnimation stops it.
        val toPlayAll = all.map { it as Animator }
        all.forEach { a ->
            a.repeatCount = INFINITE
            a.repeatMode = REVERSE
            a.duration = 1600
        }

        val res = AnimatorSet()
        res.playTogether(toPlayAll)
        return res
    }

    private fun createPage2Animation(root: ViewGroup): Animator {
        views.clear()

        // === 2. finger tap and zoomed cell ===
        val finger = root.findViewById<View>(R.id.pointer_finger)
        views.add(finger)

        val cell = root.findViewById<ZoomedCellView>(R.id.cell_view)
        views.add(cell)
        setMockDataToZoomedCell(cell)

        // One pass lasts 3500 ms. After a 600 ms delay, the finger fades in over 400 ms while
        // rising 16 px. Next comes a 500 ms press that scales it to 0.9 and back. Last, over 2000
        // ms, the cell fades in during the first 400 ms, holds for 1200 ms and fades out during
        // the final 400 ms, while the finger fades out in the first 400 ms.
        val all = AnimatorSet()

        // anim: show finger
        val animShowFinger = AnimatorSet()
        animShowFinger.playTogether(
            ObjectAnimator.ofFloat(finger, TRANSLATION_Y, 0f, -16f),
            ObjectAnimator.ofFloat(finger, ALPHA, 0f, 1f)
        )
        animShowFinger.duration = 400
        animShowFinger.startDelay = 600

        // anim: finger click
        val animFingerClick = AnimatorSet()
        animFingerClick.playTogether(
            ObjectAnimator.ofFloat(finger, SCALE_Y, 1f, 0.9f, 1f),
            ObjectAnimator.ofFloat(finger, SCALE_X, 1f, 0.9f, 1f)
        )
        animFingerClick.duration = 500

        // anim: show cell zoom
        val animShowCell = AnimatorSet()
        animShowCell.playTogether(
            ObjectAnimator.ofFloat(cell, ALPHA, 0f, 1f, 1f, 1f, 1f, 0f),
            ObjectAnimator.ofFloat(finger, ALPHA, 1f, 0f, 0f, 0f, 0f, 0f)
        )
        animShowCell.duration = 2000

        // play all
        all.playSequentially(animShowFinger, animFingerClick, animShowCell)

        // to loop
        all.addListener(object : AnimatorListenerAdapter() {
            // The pass loops by restarting from its own end callback; startAnimation removes this
            // listener before end(), so stopping the animation does not restart it.
            override fun onAnimationEnd(animation: Animator) {
                all.start()
            }
        })

        return all
    }

    private fun setMockDataToZoomedCell(view: ZoomedCellView) {
        // fill mock data
        var nset = NoteSet()
        // These eleven values are added as notes for a 16x16 grid; the result of each withNumber
        // call is reassigned, so the set is built up step by step.
        val nums = intArrayOf(1, 4, 5, 6, 8, 10, 11, 12, 13, 15, 16)
        for (i in nums.indices) {        // mock
            nset = nset.withNumber(nums[i], 16)
        }
        view.setData(nset, GridSize._16x16)
        view.requestLayout()
        view.invalidate()
    }

    override fun instantiateItem(container: ViewGroup, pos: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val res: ViewGroup
        // Any position other than 0 inflates the second page.
        if (pos == 0) {
            res = inflater.inflate(R.layout.zoom_tutor_page1, container, false) as ViewGroup
            container.addView(res)
            roots[0] = res
            // Page 0 starts animating as soon as it is inflated, because the dialog starts
            // animations only from page selection.
            startAnimation(0)
        } else {
            res = inflater.inflate(R.layout.zoom_tutor_page2, container, false) as ViewGroup
            container.addView(res)
            roots[1] = res
        }
        res.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                anim?.resume()
            }

            override fun onViewDetachedFromWindow(v: View) {
                anim?.pause()
            }
        })
        return res
    }

    /**
     * Listeners are removed before end(), so page 2's loop callback cannot restart the old
     * animation; after that, the previous views are cleared and a new animation is built for the
     * root stored at pos.
     */
    fun startAnimation(pos: Int) {
        anim?.run {
            removeAllListeners()
            end()
            cancel()
        }
        views.forEach {
            it.clearAnimation()
        }
        views.clear()

        val root = roots[pos]
        anim = root?.run {
            if (pos == 0) createPage1Animation(this) else createPage2Animation(this)
        }
        anim?.start()
    }

    /**
     * instantiateItem returns the page root itself, so an identity check matches a view to its
     * page.
     */
    override fun isViewFromObject(view: View, viewObject: Any): Boolean = view === viewObject

    /**
     * ZoomInfoDialog treats count - 1 as the last page, so with 2 pages, index 1 shows "try now".
     */
    override fun getCount(): Int = 2


}
