/*
 * Static bridge of Android helpers called from Unity: window and system-bar styling, locale,
 * storage permission, advertising ids, deep links and Zendesk support. initialize must run first,
 * because it stores the activity that the other methods read and saves the default bar colors that
 * the reset methods restore. Window changes go through runOnUiThread, while the id getters block
 * the calling thread until a value arrives.
 */
package com.lorrafen.unity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unity.zendesk.ZendeskHelper;

import app.adid.AdIdProvider;

import app.analytics3.Logger2;

import ads.AdsManager;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.Request;
import zendesk.support.RequestUpdates;
import zendesk.support.Support;

public class UnityUtils {

    /**
     * Passed with the storage permission request so that the activity's result callback can match
     * the answer.
     */
    public static int storagePermissionRequestCode = 101;

    @Nullable
    public static AppCompatActivity activity;
    public static String deepLink;
    public static int defaultNavBarColor, defaultStatusBarColor;

    public static void initialize(@NonNull AppCompatActivity activity) throws PackageManager.NameNotFoundException {
        UnityUtils.activity = activity;
        activity.runOnUiThread(UnityUtils::clearWindowFlags);

        enableImmersiveMode();

        ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = app.metaData;

        // Zendesk settings come from the application's manifest meta-data; an absent key yields
        // null, which is passed to init as is.
        String zendesk_url = (String) metaData.get("zendesk_url");
        String zendesk_app_id = (String) metaData.get("zendesk_app_id");
        String zendesk_oauth_client_id = (String) metaData.get("zendesk_oauth_client_id");

        Zendesk.INSTANCE.init(UnityUtils.activity.getApplicationContext(), zendesk_url, zendesk_app_id,
                zendesk_oauth_client_id);
        Identity identity = new AnonymousIdentity();
        Zendesk.INSTANCE.setIdentity(identity);

        Support.INSTANCE.init(Zendesk.INSTANCE);

        // Saved so that resetNavBarColor and resetStatusBarColor can restore them later.
        defaultNavBarColor = UnityUtils.activity.getWindow().getNavigationBarColor();
        defaultStatusBarColor = UnityUtils.activity.getWindow().getStatusBarColor();
    }

    public static String GetDeepLink() {
        // Read-and-clear: the first call returns the stored link and later calls return an empty
        // string until setDeepLink stores a new one; before any set it returns null.
        String result = deepLink;
        setDeepLink("");
        return result;
    }

    public static String GetLocale() {
        Locale locale = Locale.getDefault();
        // Locale.toString gives forms such as en_US or zh_TW_#Hant; after lowercasing,
        // normalizeLocale maps Chinese variants, e.g. zh_tw_#hant becomes zh_hant.
        String language = locale.toString();
        language = language.toLowerCase();
        return normalizeLocale(language);
    }

    public static int GetNavigationBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system dimension does not exist, which leaves the
        // height at 0.
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // Heights above 50 pixels are reported as 0, e.g. 48 passes through while 126 returns 0.
        return (result <= 50) ? result : 0;
    }

    public static int GetStatusBarHeight() {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void RequestSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI opens this app's own details screen in system settings.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static String normalizeLocale(String locale) {
        // Only locales starting with zh are changed: any that contains tw, cht or hant maps to
        // zh_hant, and every other one, e.g. zh_cn or plain zh, maps to zh_hans.
        if (!locale.startsWith("zh")) {
            return locale;
        }

        if (locale.contains("tw") ||
                locale.contains("cht") ||
                locale.contains("hant")) {
            return "zh_hant";
        } else {
            return "zh_hans";
        }
    }

    /**
     * setSystemUiVisibility replaces the whole flag set at once, and IMMERSIVE_STICKY keeps the
     * bars hidden after a swipe shows them briefly. This call runs on the caller's thread, while
     * the status bar change goes through the UI thread on API 23 and higher.
     */
    public static void enableImmersiveMode() {
        // Sets the system bars to the correct (immersive) state
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        final int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            activity.runOnUiThread(UnityUtils::setTranslucentStatusBar);
        }
    }

    // Drops the show-when-locked and dismiss-keyguard flags
    public static void clearWindowFlags() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * enableImmersiveMode runs this only on API 23 and higher.
     */
    public static void setTranslucentStatusBar() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Stores the target game object and method name in a ZendeskHelper, which then receives the
     * result or error.
     */
    @SuppressWarnings({"unused"})
    public static void CheckTicketsInZendeskFromUnity(String gameObject, String methodName) {
        ZendeskHelper helper = new ZendeskHelper();
        helper.gameObject = gameObject;
        helper.callbackMethod = methodName;
        CheckTicketsInZendesk(helper);
    }

    /**
     * Runs two chained calls: the updates for the device are fetched only after getAllRequests
     * succeeds. On success, the number of keys in the update map is posted to the main looper,
     * e.g. three requests with updates give 3. Errors from either call reach OnError directly,
     * without that posting.
     */
    public static void CheckTicketsInZendesk(ZendeskHelper helper) {
        Support.INSTANCE.provider().requestProvider().getAllRequests(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> requests) {
                Support.INSTANCE.provider().requestProvider().getUpdatesForDevice(new ZendeskCallback<RequestUpdates>() {
                    @Override
                    public void onSuccess(RequestUpdates requestUpdates) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> helper.OnSuccess(requestUpdates.getRequestUpdates().keySet().size()));
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        helper.OnError(error.getReason());
                    }
                });
            }

            @Override
            public void onError(ErrorResponse error) {
                helper.OnError(error.getReason());
            }
        });
    }

    /**
     * Each id getter blocks the calling thread with blockingGet until its source emits, so a call
     * from the UI thread stalls that thread until then.
     */
    public static String GetAdjustId() {
        return AdIdProvider.getInstance().getAdjustId().blockingGet();
    }

    public static String GetAdvertisingId() {
        return AdIdProvider.getInstance().getGoogleAdId().blockingGet();
    }

    public static String GetInstallationId() {
        return AdIdProvider.getInstance().getFirebaseIdSingle().blockingGet();
    }

    public static void HideNavBar() {
        activity.runOnUiThread(UnityUtils::applyNavBarHidden);
    }

    public static void HideStatusBar() {
        activity.runOnUiThread(UnityUtils::applyStatusBarHidden);
    }

    public static boolean IsReadPermissionGranted() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void LogUnityException(Throwable throwable) {
        Logger2.INSTANCE.logException(throwable);
    }

    public static void RequestPermissions() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                storagePermissionRequestCode);
    }

    public static void SetAppScreen(String value) {
        AdsManager.Companion.instance().onScreenChanged(value);
    }

    /**
     * rgb is read only when the UI-thread task runs, so changes made to the array before then
     * affect the color.
     */
    public static void SetNavBarColor(int[] rgb) {
        activity.runOnUiThread(() -> applyNavBarColor(rgb));
    }

    public static void SetNavBarDefaultColor() {
        activity.runOnUiThread(UnityUtils::resetNavBarColor);
    }

    public static void SetStatusBarColor(int[] rgb) {
        activity.runOnUiThread(() -> applyStatusBarColor(rgb));
    }

    public static void SetStatusBarDefaultColor() {
        activity.runOnUiThread(UnityUtils::resetStatusBarColor);
    }

    /**
     * The rationale check is true after the user has denied the permission once without choosing
     * not to be asked again, so false covers both a first request and a permanent denial.
     */
    public static boolean ShouldShowPermissionDialog() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        }
        return false;
    }

    public static void ShowHelpCenter(String faqTag) {
        ZendeskHelper.showHelpCenterActivity(activity, faqTag);
    }

    public static void ShowStatusBar() {
        activity.runOnUiThread(UnityUtils::applyStatusBarShown);
    }

    public static void ShowUserTickets(String tag) {
        ZendeskHelper.showRequestListActivity(activity, tag);
    }

    /**
     * If this package cannot be found, the current time in milliseconds is returned instead of an
     * install time.
     */
    private static long GetInstallDate() {
        PackageManager pm = activity.getPackageManager();
        long installDate;
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
            installDate = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            installDate = Calendar.getInstance().getTimeInMillis();
        }
        return installDate;
    }

    public static void setDeepLink(String deepLink) {
        UnityUtils.deepLink = deepLink;
    }

    //region reaction methods
    public static void applyNavBarHidden() {
        // Sets only HIDE_NAVIGATION and replaces the immersive flags from enableImmersiveMode, so
        // the navigation bar comes back on the next touch.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static void applyStatusBarHidden() {
        // The FULLSCREEN window flag hides the status bar; applyStatusBarShown clears the same
        // flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void applyNavBarColor(int[] rgb) {
        // Needs at least three values from 0 to 255 in red, green, blue order, and Color.rgb makes
        // the color opaque, e.g. {255, 0, 0} gives opaque red.
        activity.getWindow().setNavigationBarColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
    }

    public static void resetNavBarColor() {
        // Restores the color saved in initialize.
        activity.getWindow().setNavigationBarColor(defaultNavBarColor);
    }

    public static void applyStatusBarColor(int[] rgb) {
        activity.getWindow().setStatusBarColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
    }

    public static void resetStatusBarColor() {
        activity.getWindow().setStatusBarColor(defaultStatusBarColor);
    }

    public static void applyStatusBarShown() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    //endregion
}
