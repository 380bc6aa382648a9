/*
 * Turns a purpose's legal description into a list of header and text items for a learn-more screen
 * and exposes that list through LiveData. Parsing runs once from init on a background dispatcher.
 * The navigation click opens the privacy policy through the router only while the ready flag is
 * set.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import app.consent10.ViewTypeItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.consent.ui2.PurposeLearnMoreHeaderData
import app.consent.ui2.PurposeLearnMoreTextData
import app.consent11.ConsentRouter
import app.util.replaceBullets

class PurposeLearnMoreViewModel(
    private val purposeData: PurposeData,
    navigator: ConsentRouter
) : BaseConsentViewModel<ConsentRouter>(navigator) {

    private val _learnMoreItemsLiveData = MutableLiveData<List<ViewTypeItem>>()
    val learnMoreItemsLiveData: LiveData<List<ViewTypeItem>> = _learnMoreItemsLiveData

    private fun parsePurposeLearnMoreItems(purposeData: PurposeData): List<ViewTypeItem> {
        val learnMoreItems = mutableListOf<ViewTypeItem>()

        var intervalStart: Int
        var intervalEnd: Int
        var title: String
        var text: String

        // Each line is classified on its own. Lines that start with the bullet character become
        // text items unchanged. Other lines are checked for a colon that splits a header from its
        // text. An empty line has no colon, so it yields an empty header.
        purposeData.descriptionLegal.replaceBullets().split('\n').forEach { item ->
            if (!item.startsWith('•')) {
                intervalStart = item.indexOf(':')

                if (intervalStart == -1 || intervalStart == item.length - 1) {
                    // usual plain text
                    learnMoreItems.add(
                        PurposeLearnMoreHeaderData(item)
                    )
                } else {
                    // format like custom header + usual text
                    intervalEnd = intervalStart + 1

                    // The title keeps the colon, and the text skips the one character after it.
                    // For "Storage: keep data", the colon is at 7, so the title is "Storage:" and
                    // the text is "keep data".
                    title = item.substring(0, intervalEnd)
                    text = item.substring(intervalEnd + 1)

                    learnMoreItems.add(
                        PurposeLearnMoreHeaderData(
                            title
                        )
                    )

                    learnMoreItems.add(
                        PurposeLearnMoreTextData(
                            text
                        )
                    )
                }
            } else {
                // a bullet list item
                learnMoreItems.add(
                    PurposeLearnMoreTextData(
                        item
                    )
                )
            }
        }

        return learnMoreItems
    }

    init {
        viewModelScope.launch {
            // withContext resumes on the scope's main dispatcher, so the value is assigned on the
            // main thread, as LiveData requires.
            _learnMoreItemsLiveData.value = withContext(Dispatchers.Default) {
                parsePurposeLearnMoreItems(purposeData)
            }
        }
    }

    fun onNavigationClick() {
        if (isNavigatorReady) {
            // The flag is cleared before opening, so a repeated tap cannot open the policy twice.
            isNavigatorReady = false
            navigator.openPrivacyPolicy()
        }
    }
}
