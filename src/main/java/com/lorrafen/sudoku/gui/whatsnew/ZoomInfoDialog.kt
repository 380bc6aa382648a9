/*
 * Runs a two-page zoom tutorial in a dialog with a pager, a tab indicator and next/back buttons,
 * and logs each step with the whole seconds elapsed since creation. onCreate stamps the start
 * time, logs the show and marks the tutorial as seen. onViewCreated attaches a
 * ZoomTutorPagerAdapter and wires the buttons. Each page selection updates the buttons and arrows,
 * logs the move and restarts the adapter's animation for that page. A dismiss logs a close with
 * the 1-based page number, unless "try now" on the last page cleared needCloseEvent first.
 */
package com.lorrafen.sudoku.gui.whatsnew

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.analytics8.OnboardingTracker
import app.analytics8.WhatIsNewPrefs
import app.analytics8.ZoomTutorialTracker
import analytics4.AnalyticsManager
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.common.BaseDialogFragment
import com.google.android.material.tabs.TabLayout

/**
 * Simple zoom tutorial pager dialog.
 */
class ZoomInfoDialog : BaseDialogFragment() {

    /**
     * The dialog is shown under the tag "zoom_info_dialog".
     */
    companion object : BaseDialogFragment.Launcher<ZoomInfoDialog>(::ZoomInfoDialog) {

        fun show(activity: FragmentActivity) {
            val bundle = Bundle()
            bundle.putInt("dlg_layout_id", R.layout.fragment_info_zoom)
            showDialog(activity, "zoom_info_dialog", bundle)
        }

    }

    private val logger: ZoomTutorialTracker = OnboardingTracker(AnalyticsManager.getInstance())
    /**
     * Each dialog owns its own adapter, which keeps the page views and the currently running
     * animation.
     */
    private val pagerAdapter = ZoomTutorPagerAdapter()

    /**
     * Set in onCreate; getTimeS measures every logged duration from this moment.
     */
    private var timeShow: Long = 0L
    private var needCloseEvent = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_info_zoom, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timeShow = System.currentTimeMillis()
        logger.logZoomTutorialShow()
        // The tutorial is marked as seen as soon as it is created, even if the user closes it
        // right away.
        WhatIsNewPrefs(requireContext()).setZoomShown(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (needCloseEvent) {
            val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
            // The 0-based pager index becomes 1-based for analytics, so closing on the second page
            // logs 2.
            val pos = viewPager.currentItem + 1 // starts from zero
            logger.logZoomTutorialClose(getTimeS(), pos)
        }
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = pagerAdapter

        requireView().findViewById<TabLayout>(R.id.tab_indicator).setupWithViewPager(viewPager)

        requireView().findViewById<Button>(R.id.next_button).setOnClickListener {
            val vp = requireView().findViewById<ViewPager>(R.id.view_pager)
            val pos = vp.currentItem
            // On the last page (index 1 of 2) the button logs "try now" and dismisses without a
            // close event; on earlier pages it animates forward. An index outside 0..count-1 does
            // nothing.
            if (pos == pagerAdapter.count - 1) {
                // Try now: Finish
                logger.logZoomTutorialTryNow(getTimeS())
                needCloseEvent = false // skip the close event
                dismiss()
            } else if (pos < pagerAdapter.count - 1 && pos >= 0) {
                // Next: animate next page
                vp.setCurrentItem(pos + 1, true)
            }
        }

        requireView().findViewById<Button>(R.id.back_button).setOnClickListener {
            val vp = requireView().findViewById<ViewPager>(R.id.view_pager)
            val pos = vp.currentItem
            // On the first page the back button does nothing; it is also hidden there once a page
            // change has happened.
            if (pos > 0) { // Back: animate previous page
                vp.setCurrentItem(pos - 1, true)
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The back button and its arrow are visible only past the first page. Selecting the
            // last page logs "next", and selecting any other page logs "back"; with two pages,
            // page 0 is selected only by moving back.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<Button>(R.id.back_button)
                    .visibility = if (position > 0) View.VISIBLE else View.GONE
                requireView().findViewById<ImageView>(R.id.arrow_prev_image)
                    .visibility = if (position > 0) View.VISIBLE else View.GONE

                if (position == pagerAdapter.count - 1) {
                    logger.logZoomTutorialNext(getTimeS())

                    // Last page: change next btn text to 'try now'
                    requireView().findViewById<Button>(R.id.next_button).setText(R.string.label_try_now)
                    requireView().findViewById<ImageView>(R.id.arrow_next_image)
                        .visibility = View.GONE
                } else {
                    logger.logZoomTutorialBack(getTimeS())

                    // Not a last page
                    requireView().findViewById<Button>(R.id.next_button).setText(R.string.label_next)
                    requireView().findViewById<ImageView>(R.id.arrow_next_image)
                        .visibility = View.VISIBLE
                }

                // This restarts the looping animation for the selected page; page 0's animation is
                // also started by the adapter when page 0 is inflated.
                pagerAdapter.startAnimation(position)
            }
        })

    }

    /**
     * The result is whole seconds, truncated: 2999 ms gives 2.
     */
    private fun getTimeS(): Long = (System.currentTimeMillis() - timeShow) / 1000

}
