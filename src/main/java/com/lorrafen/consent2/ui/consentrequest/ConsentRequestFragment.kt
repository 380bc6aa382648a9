package com.lorrafen.consent2.ui.consentrequest

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import app.consent.utils.setLinkClickListener
import app.navigation.BackPressListener
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import consent2.ConsentScreen

/**
 * Shows the page the view model holds: title, message with its links, an optional message action
 * and the positive action. With a constructor parameter, recreating this fragment needs the
 * FragmentFactory that supplies the producer.
 */
class ConsentRequestFragment(
    private val viewModelFactoryProducer: (owner: SavedStateRegistryOwner) -> ViewModelProvider.Factory
) : BaseConsentFragment<ConsentRequestViewModel>(R.layout.eb_consent_request_fragment), BackPressListener {

    override val viewModel: ConsentRequestViewModel by viewModels {
        viewModelFactoryProducer(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.title)
        val message = view.findViewById<TextView>(R.id.message)
        val messageAction = view.findViewById<TextView>(R.id.messageAction)
        val positiveAction = view.findViewById<TextView>(R.id.positiveAction)

        positiveAction.setOnClickListener { viewModel.onPositiveAction() }
        messageAction.setOnClickListener { viewModel.onMessageAction() }

        viewModel.screen.observe(viewLifecycleOwner) { screen: ConsentScreen ->
            title.visibility = if (screen.hasTitle) View.VISIBLE else View.GONE
            screen.titleResId?.let { title.setText(it) }
            message.text = getText(screen.messageResId)
            // The links are swapped after every text change, so each page's links reach the view model.
            message.setLinkClickListener { viewModel.onLinkClicked(it) }
            messageAction.visibility = if (screen.hasMessageAction) View.VISIBLE else View.GONE
            screen.messageActionResId?.let { messageAction.setText(it) }
            positiveAction.setText(screen.positiveActionResId)
        }
    }

    override fun onBackPressed() {
        viewModel.onBackPressed()
    }
}
