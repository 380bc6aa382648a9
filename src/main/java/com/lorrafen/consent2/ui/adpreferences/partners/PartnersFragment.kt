/*
 * Shows the ad-preferences partner list, filled from the view model's iabPartnerList LiveData.
 * onViewCreated postpones the enter transition, sends toolbar back clicks to the view model, and
 * binds a vertical list whose adapter is built with the view model. Each emission replaces the
 * adapter's items. The first emission for a view also resumes the transition and restyles the
 * system bars once the next draw is about to happen. A separate helper can add a toolbar menu that
 * jumps to the first OtherPartnerData row or to the top.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.android.viewBinding
import app.consent.utils.setSystemBarsStyle
import app.consent.ui.OtherPartnerData
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentPartnersFragmentBinding
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsListDividerDecoration
import com.lorrafen.consent2.ui.base.BaseConsentFragment

class PartnersFragment(
    private val viewModelFactory: ViewModelProvider.Factory
) : BaseConsentFragment<PartnersViewModel>(
    layoutId = R.layout.eb_consent_partners_fragment
) {

    /**
     * The factory comes in through the constructor, so whoever creates the fragment decides how
     * the view model is built.
     */
    override val viewModel: PartnersViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(EbConsentPartnersFragmentBinding::bind)

    private lateinit var listAdapter: PartnersListAdapter
    /**
     * Stops later list emissions from adding another pre-draw listener once the transition has
     * started.
     */
    private var transitionFinished = false

    private fun setupDebugMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.eb_consent_debug_partners_menu)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.scrollToOtherPartners -> {
                    binding.list.scrollToPosition(listAdapter.items.indexOfFirst { it is OtherPartnerData })
                    true
                }
                R.id.scrollToTop -> {
                    binding.list.scrollToPosition(0)
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset here because the fragment object can outlive its view, and each new view postpones
        // its own transition.
        transitionFinished = false
        postponeEnterTransition()

        with(binding.toolbar) {
            setTitle(R.string.eb_consent_ads_pref_partners)
            setNavigationOnClickListener { viewModel.onNavigationClick() }
        }

        listAdapter = PartnersListAdapter(viewModel)

        binding.list.run {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(AdPrefsListDividerDecoration(context))
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // never touches a stale binding.
        viewModel.iabPartnerList.observe(viewLifecycleOwner, { items ->
            listAdapter.setItems(items)

            if (!transitionFinished) {
                // Resume the postponed enter transition once the list is laid out
                OneShotPreDrawListener.add(binding.root) {
                    startPostponedEnterTransition()
                    requireActivity().setSystemBarsStyle()
                    // Set only once the transition has actually started.
                    transitionFinished = true
                }
            }
        })
    }
}
