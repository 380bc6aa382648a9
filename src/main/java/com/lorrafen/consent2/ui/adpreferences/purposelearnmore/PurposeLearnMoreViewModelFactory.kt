/*
 * Builds PurposeLearnMoreViewModel with the given router and purpose data whenever a
 * ViewModelProvider asks this factory for that class.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import app.consent11.ConsentRouter

class PurposeLearnMoreViewModelFactory(
    private val navigator: ConsentRouter,
    private val purposeData: PurposeData
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class is rejected with IllegalArgumentException. The unchecked cast
        // holds because T is assignable from the created class.
        return if (modelClass.isAssignableFrom(PurposeLearnMoreViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            PurposeLearnMoreViewModel(purposeData, navigator) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
