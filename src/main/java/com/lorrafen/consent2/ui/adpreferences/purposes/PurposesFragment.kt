/*
 * Shows the ad-preference purpose groups as a vertical list and forwards each user action shown
 * here (toolbar navigation, back press, accept all, save, dialog buttons) to PurposesViewModel,
 * which holds the screen state. The view model is built from the factory lambda passed to the
 * constructor, so the host decides how it is created. LiveData from the view model fills the list,
 * enables both save buttons and shows the progress bar. Its command queue asks the fragment to
 * open one of two alert dialogs. Observers are bound to viewLifecycleOwner so they stop when the
 * view is destroyed.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.android.viewBinding
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentAdPrefsFragmentBinding
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsListDividerDecoration
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.lorrafen.consent2.utils.ConsentAlertDialogBuilder
import app.consent10.ConsentEvent
import app.navigation.BackPressListener
import app.consent.utils.setSystemBarsStyle

/**
 * Fragment for configuring active Purposes.
 * Contains purposes list, buttons for accepting all purposes, save changes and cancel.
 */

class PurposesFragment(private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory) :
    BaseConsentFragment<PurposesViewModel>(R.layout.eb_consent_ad_prefs_fragment),
    BackPressListener {

    /**
     * Created lazily on first access and scoped to this fragment, so the factory lambda runs only
     * when the model is first needed.
     */
    override val viewModel: PurposesViewModel by viewModels { viewModelFactoryProducer(this) }

    private val binding by viewBinding(EbConsentAdPrefsFragmentBinding::bind)

    /**
     * Must be assigned before the purposeGroups observer is registered, because that observer
     * calls setItems on it.
     */
    private lateinit var listAdapter: PurposeGroupListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setSystemBarsStyle()
        binding.apply {
            toolbar.setNavigationOnClickListener { viewModel.onExitClick() }

            listAdapter = PurposeGroupListAdapter(viewModel)
            list.adapter = listAdapter
            list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.VERTICAL, false)
            list.addItemDecoration(AdPrefsListDividerDecoration(list.context, false))
            // The next line turns off change animations so items updated in place redraw without a
            // cross-fade. The cast expects the list's item animator to be a SimpleItemAnimator.
            list.setHasFixedSize(true)
            (list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Events other than the two handled ones are ignored.
        viewModel.commandsQueue.observe(viewLifecycleOwner) { event ->
            when (event) {
                ConsentEvent.Revoked -> showRevokedAlert()
                ConsentEvent.Granted -> showNetworkErrorAlert()
                else -> {}
            }
        }

        viewModel.purposeGroups.observe(viewLifecycleOwner) {
            listAdapter.setItems(it)
        }

        // One flag drives both buttons, so they are enabled or disabled together.
        viewModel.isSaveButtonsEnabled.observe(viewLifecycleOwner) {
            binding.buttonsPanelContent.acceptAllAndExit.isEnabled = it
            binding.buttonsPanelContent.saveAndExit.isEnabled = it
        }
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        binding.apply {
            buttonsPanelContent.acceptAllAndExit.setOnClickListener {
                viewModel.onAcceptAllAndExitClicked()
            }
            buttonsPanelContent.saveAndExit.setOnClickListener {
                viewModel.onSaveChangesAndExitClicked()
            }
        }
    }

    /**
     * System back does the same thing as the toolbar navigation icon.
     */
    override fun onBackPressed() {
        viewModel.onExitClick()
    }

    /**
     * Not cancelable, so OK is the only way out, and it always reports to onNetworkErrorOkClicked.
     */
    private fun showNetworkErrorAlert() {
        ConsentAlertDialogBuilder(themedContext)
            .setCancelable(false)
            .setTitle(R.string.eb_consent_ads_pref_no_connection_title)
            .setMessage(R.string.eb_consent_ads_pref_no_connection_message)
            .setPositiveButton(R.string.eb_consent_action_ok) { _, _ ->
                viewModel.onNetworkErrorOkClicked()
            }
            .show()
    }

    /**
     * Offers to save or discard pending changes, and each button calls its own view model handler.
     */
    private fun showRevokedAlert() {
        ConsentAlertDialogBuilder(themedContext)
            .setMessage(R.string.eb_consent_ads_pref_not_saved_message)
            .setPositiveButton(R.string.eb_consent_action_save) { _, _ ->
                viewModel.onConfirmExitSaveClicked()
            }
            .setNegativeButton(R.string.eb_consent_action_discard) { _, _ ->
                viewModel.onConfirmExitDiscardClicked()
            }
            .show()
    }
}
