/*
 * Lists the analytics providers offered on the consent screen. Each entry carries string resources
 * for a title and a description, the purpose ids it asks consent for, the purpose ids it claims
 * under legitimate interest, an optional privacy-policy link and a display position. The companion
 * returns the entries ordered by that position, in a list built once when the enum class
 * initialises.
 */
package com.lorrafen.consent2.agreement.gdpr.analyticslist;

import androidx.annotation.Keep;
import androidx.annotation.StringRes;

import com.lorrafen.consent2.R;

import java.util.List;
import java.util.Set;

import collections.ArraysKt;
import collections.CollectionsKt;
import collections.SetsKt;

import analyticsprovider.AnalyticsProvider;

import comparisons.ComparisonsKt;

import purposes.ConsentPurposes;

@Keep
public enum AnalyticsData {

    /**
     * ADJUST, FIREBASE and FACEBOOK share the general purpose set and claim no legitimate-interest
     * purposes.
     */
    ADJUST(
            AnalyticsProvider.ADJUST,
            R.string.eb_consent_ads_privacy_adjust,
            R.string.eb_consent_ads_privacy_adjust_dsc,
            ConsentPurposes.getPurposes(),
            SetsKt.emptySet(),
            "https://www.adjust.com/terms/privacy-policy/",
            0
    ),
    FIREBASE(
            AnalyticsProvider.FIREBASE,
            R.string.eb_consent_ads_privacy_firebase,
            R.string.eb_consent_ads_privacy_firebase_dsc,
            ConsentPurposes.getPurposes(),
            SetsKt.emptySet(),
            "https://policies.google.com/privacy",
            1
    ),
    FACEBOOK(
            AnalyticsProvider.FACEBOOK,
            R.string.eb_consent_ads_privacy_facebook,
            R.string.eb_consent_ads_privacy_facebook_dsc,
            ConsentPurposes.getPurposes(),
            SetsKt.emptySet(),
            "https://www.facebook.com/privacy/policy/?entry_point=data_policy_redirect&entry=0",
            2
    ),
    /**
     * ETS uses the same purpose set for both consent and legitimate interest and has no policy
     * link. It is the only entry for which getPrivacyPolicyUrl returns null.
     */
    ETS(
            AnalyticsProvider.ETS,
            R.string.eb_consent_ads_privacy_lorrafen,
            R.string.eb_consent_ads_privacy_lorrafen_dsc,
            ConsentPurposes.getEtsPurposes(),
            ConsentPurposes.getEtsPurposes(),
            null,
            3
    );

    @Keep
    public static final int VERSION = 0;

    public static final Companion Companion = new Companion();

    /**
     * Enum constants are initialised before this static field, so values() is already complete
     * here. The list is sorted ascending by order rather than by declaration; with orders 0 to 3
     * it gives ADJUST, FIREBASE, FACEBOOK, ETS.
     */
    private static final List<AnalyticsData> analyticsList = CollectionsKt.sortedWith(ArraysKt.toList(values()),
            (o1, o2) -> ComparisonsKt.compareValues(o1.order, o2.order));

    private final AnalyticsProvider analytics;
    private final int titleResId;
    private final int descriptionResId;
    private final Set<Integer> purposes;
    private final Set<Integer> legIntPurposes;
    private final String privacyPolicyUrl;
    /**
     * Only used as the sort key for the companion's list; it has no getter.
     */
    private final int order;

    AnalyticsData(AnalyticsProvider analyticsProvider,
                  @StringRes int titleResId,
                  @StringRes int descriptionResId,
                  Set<Integer> purposes,
                  Set<Integer> legIntPurposes,
                  String privacyPolicyUrl,
                  int order) {
        this.analytics = analyticsProvider;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.purposes = purposes;
        this.legIntPurposes = legIntPurposes;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.order = order;
    }

    public final AnalyticsProvider getAnalytics() {
        return analytics;
    }

    public final int getDescriptionResId() {
        return descriptionResId;
    }

    public final Set<Integer> getLegIntPurposes() {
        return legIntPurposes;
    }

    public final String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public final Set<Integer> getPurposes() {
        return purposes;
    }

    public final int getTitleResId() {
        return titleResId;
    }

    /**
     * Static holder whose getter returns the shared pre-sorted list, so every caller gets the same
     * list instance.
     */
    public static final class Companion {

        public final List<AnalyticsData> getAnalyticsList() {
            return analyticsList;
        }

        public Companion() {
        }
    }
}
