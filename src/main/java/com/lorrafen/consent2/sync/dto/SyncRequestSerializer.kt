/*
 * Builds the JSON body of a sync request by hand with Gson. The top-level object holds
 * consent_easy, a consent_ads object and four version fields. consent_ads holds the gdpr and ccpa
 * sections, applies and limit_ad_tracking. Sections whose source data is null are still added
 * under their key. JsonObject.add stores a null value as JsonNull, so the key stays in the tree.
 */
package com.lorrafen.consent2.sync.dto

import app.sync2.SyncRequestDto
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Custom serializer
 */

class SyncRequestSerializer : JsonSerializer<SyncRequestDto> {
    override fun serialize(src: SyncRequestDto?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null source gives an empty object rather than null, so callers always get a
        // JsonElement.
        if(src == null) return JsonObject()

        val syncRequestObject = JsonObject()

        // consent_easy
        val consentEasy = src.consentEasyData?.let { consentEasyData ->
            JsonObject().apply {
                addProperty("state", consentEasyData.state)
                addProperty("date", consentEasyData.date)
            }
        }
        // When consentEasyData is null, consentEasy is null and the key holds JsonNull.
        syncRequestObject.add("consent_easy", consentEasy)

        // consent_ads
        val consentAds = JsonObject()

        // gdpr
        val gdpr = src.consentAdsData.gdprData?.let { gdprData ->
            JsonObject().apply {
                addProperty("vendor_list_version", gdprData.vendorListVersion)
                addProperty("consent_language", gdprData.language)
                addProperty("purpose_consents", gdprData.purposeConsents)
                addProperty("purpose_legitimate_interests", gdprData.purposeLegitimateInterests)
                addProperty("vendor_consents", gdprData.vendorConsents)
                addProperty("vendor_legitimate_interests", gdprData.vendorLegitimateInterests)
                addProperty("date", gdprData.date)

                val gdprAdsPartners = JsonObject()
                // Each ads partner entry becomes one property of the "bool" object, keyed by the
                // map key. With an empty map, "bool" is an empty object.
                gdprData.adsPartnerListData.entries.forEach { entry->
                    gdprAdsPartners.addProperty(entry.key, entry.value)
                }
                add("bool", gdprAdsPartners)
            }
        }
        consentAds.add("gdpr", gdpr)

        // ccpa
        val ccpa = src.consentAdsData.ccpaData?.let { ccpaData ->
            JsonObject().apply {
                addProperty("state", ccpaData.isDoNotSellMyDataEnabled)
                addProperty("date", ccpaData.date)
            }
        }
        consentAds.add("ccpa", ccpa)

        // The "applies" key is filled from region, and limit_ad_tracking from lat.
        consentAds.addProperty("applies", src.consentAdsData.region)
        consentAds.addProperty("limit_ad_tracking", src.consentAdsData.lat)

        syncRequestObject.add("consent_ads", consentAds)

        syncRequestObject.addProperty("app_version", src.appVersion)
        syncRequestObject.addProperty("build_number", src.buildNumber)
        syncRequestObject.addProperty("os_version", src.osVersion)
        syncRequestObject.addProperty("ads_module_version", src.moduleVersion)

        return syncRequestObject
    }
}
