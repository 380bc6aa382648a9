/*
 * Runs the how-to-play pager. onCreate picks the page set from the "game.type" extra, builds the
 * tracker and view model, and wires the pager, indicator and buttons. The buttons go to the view
 * model, which answers through the TutorialCallbacks methods here. onNext and onPrev only move the
 * pager; the page-change listener then calls showPage to sync currentPage and the buttons.
 * startTime is set once the first page is shown and feeds the timed event when the tutorial is
 * done.
 */
package com.lorrafen.sudoku.gui.howtoplay.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lorrafen.sudoku.databinding.FragmentTutorialBinding
import tutorial.TutorialEvents
import tutorial.TutorialTracker
import tutorial2.ClassicTutorialPages
import tutorial2.KillerTutorialPages
import tutorial2.TutorialCallbacks
import tutorial2.TutorialPages
import tutorial2.TutorialViewModel

/**
 * How-to-play pager opened by `Navigator.showHowToPlay` ("firstStart", "game.type"): the pages of
 * the game type in [FragmentTutorialBinding], driven by [TutorialViewModel] and tracked by
 * [TutorialTracker].
 */
open class TutorialActivity : AppCompatActivity(), TutorialCallbacks {

    private lateinit var binding: FragmentTutorialBinding
    private lateinit var pages: TutorialPages
    private lateinit var viewModel: TutorialViewModel
    private lateinit var events: TutorialEvents
    private var startTime = 0L

    override val pagesCount: Int
        get() = pages.size

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val firstStart = intent.getBooleanExtra("firstStart", false)
        // Any type other than "killer", a missing extra included, gives the classic pages.
        pages = if ("killer" == intent.getStringExtra("game.type")) KillerTutorialPages else ClassicTutorialPages
        events = TutorialTracker(firstStart, pages)
        viewModel = TutorialViewModel(this, firstStart, events)

        binding = FragmentTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.setViewModel(viewModel)
        // Only the visible page's fragment is resumed, and each page fragment comes from
        // pages.createFragment.
        binding.viewPager.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount() = pages.size
            override fun getItem(position: Int): Fragment = pages.createFragment(position)
        }
        binding.tabIndicator.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showPage(position)
            }
        })
        binding.next.setOnClickListener { viewModel.next() }
        binding.prev.setOnClickListener { viewModel.previous() }
        binding.skip.setOnClickListener { viewModel.skip() }
        binding.done.setOnClickListener { viewModel.finish() }

        // The listener does not fire for the initial page, so page 0 is set up by hand.
        showPage(0)
        startTime = System.currentTimeMillis()
        events.onScreenShown()
    }

    private fun showPage(position: Int) {
        viewModel.currentPage = position
        val first = viewModel.firstPageState.get()
        val last = viewModel.lastPageState.get()
        // Prev and Next turn INVISIBLE and keep their space, while on the last page Done replaces
        // Next and Skip.
        binding.prev.visibility = if (first) View.INVISIBLE else View.VISIBLE
        binding.next.visibility = if (last) View.INVISIBLE else View.VISIBLE
        binding.done.visibility = if (last) View.VISIBLE else View.GONE
        binding.skip.visibility = if (last) View.GONE else View.VISIBLE
    }

    override fun onDone() {
        events.onScreenTimed(startTime, viewModel.currentPage)
        events.onScreenDone()
        finish()
    }

    override fun onNext() {
        // Setting currentItem fires onPageSelected, which updates currentPage through showPage.
        binding.viewPager.currentItem = viewModel.currentPage + 1
    }

    override fun onPrev() {
        // The back event is logged with the page being left.
        events.onScreenBack(viewModel.currentPage)
        binding.viewPager.currentItem = viewModel.currentPage - 1
    }

    override fun onSkip(pagePosition: Int) {
        events.onScreenSkipped(pagePosition)
        finish()
    }
}
