/*
 * Opens the app's store page or the in-app review flow for the current Unity activity.
 * OpenAppInPlayStore tries the market scheme first and falls back to the web URL. ShowRateUsDialog
 * requests review info and launches the review flow from a completion listener.
 */
package com.lorrafen.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.unity3d.player.UnityPlayer;

import tasks.ReviewTask;

public class RateUsHelper {
    private static final String MARKET_WEB_DETAILS_ID = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_APP_DETAILS_ID = "market://details?id=";

    public static void OpenAppInPlayStore(String appId) {
        Activity activity = UnityPlayer.currentActivity;

        boolean hasPlayMarket = OpenLink(activity, MARKET_APP_DETAILS_ID + appId);
        if (!hasPlayMarket) {
            OpenLink(activity, MARKET_WEB_DETAILS_ID + appId);
        }
    }

    private static boolean OpenLink(Context context, final String link) {
        boolean result = true;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(link));

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }


    public static boolean ShowRateUsDialog() {
        Activity activity = UnityPlayer.currentActivity;

        ReviewManager manager = ReviewManagerFactory.create(activity);
        ReviewTask<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> ShowRateUsDialogOnCompleteListener(task, manager, activity));

        // Reports the task state at this moment; the request runs asynchronously, so its outcome
        // may not be known yet, and the listener launches the dialog whatever this returns.
        return request.isSuccessful();
    }

    private static void ShowRateUsDialogOnCompleteListener(@NonNull ReviewTask<ReviewInfo> task, ReviewManager manager, Activity activity) {
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();
            manager.launchReviewFlow(activity, reviewInfo);
        }
    }
}
