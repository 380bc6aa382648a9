/*
 * Hosts a purpose's learn-more list. It builds the ViewModel through a factory made from the
 * fragment itself, wires the toolbar back button to it and feeds its item list into the adapter.
 * The purpose travels in the arguments bundle written by createArguments and read back by
 * getPurposeData.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.android.viewBinding
import app.consent.utils.setSystemBarsStyle
import com.lorrafen.consent2.R
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment

/**
 * By default Android recreates fragments through a no-argument constructor, so bringing this one
 * back needs a FragmentFactory that supplies the producer.
 */
class PurposeLearnMoreFragment(
    private val viewModelFactoryProducer: (fragment: PurposeLearnMoreFragment) -> ViewModelProvider.Factory
) : BaseConsentFragment<PurposeLearnMoreViewModel>(R.layout.eb_consent_purpose_learn_more_fragment) {

    override val viewModel: PurposeLearnMoreViewModel by viewModels {
        viewModelFactoryProducer(this)
    }
    private val binding by viewBinding(EbConsentPurposeLearnMoreFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setSystemBarsStyle()

        binding.apply {
            toolbar.setNavigationOnClickListener {
                viewModel.onNavigationClick()
            }

            val adapter = PurposeLearnMoreAdapter()
            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext())
                this.adapter = adapter
            }

            // Tied to viewLifecycleOwner so that updates stop when the view is destroyed.
            viewModel.learnMoreItemsLiveData.observe(viewLifecycleOwner) {
                adapter.items = it
            }
        }
    }

    fun getPurposeData(): PurposeData {
        // The !! throws if the arguments lack a purpose under this key, as happens when
        // createArguments was not used.
        return requireArguments().getParcelable<PurposeData>("KEY_PURPOSE_DATA")!!
    }

    companion object {
        fun createArguments(purposeData: PurposeData): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("KEY_PURPOSE_DATA", purposeData)
            return bundle
        }
    }
}
