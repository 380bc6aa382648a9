/*
 * Opens the Zendesk help center or request list with a request configuration. The configuration
 * carries fixed device fields plus extra fields that Unity passes as a JSON map. Each show method
 * stores that map in the static customFields, then fetches a Firebase id, builds the configuration
 * and starts the screen once the id or its fallback arrives. The instance fields name the Unity
 * object and method that OnError and OnSuccess message.
 */
package unity.zendesk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adid.AdIdProvider;

import io.reactivex.Single;

import zendesk.configurations.Configuration;

import zendesk.support.CustomField;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestConfiguration;
import zendesk.support.requestlist.RequestListActivity;

public final class ZendeskHelper {
    public static Map<String, String> customFields;
    public String gameObject;
    public String callbackMethod;

    public static Configuration buildRequestConfig(Context context, String firebaseId) throws Exception {
        return buildRequestConfig(context, firebaseId, customFields);
    }

    private static Configuration buildRequestConfig(Context context, String firebaseId,
                                                    Map<String, String> fields) throws Exception {
        List<CustomField> customFieldsList = new ArrayList<>();
        // Each CustomField pairs a numeric field id with a value. These fixed entries send the
        // Firebase id, the device model, a constant text, the locale and the connection type.
        customFieldsList.add(new CustomField(360000890111L, firebaseId));
        customFieldsList.add(new CustomField(360000836112L, Build.MODEL));
        customFieldsList.add(new CustomField(360000890271L, "3.1.0"));
        customFieldsList.add(new CustomField(360000836132L, Locale.getDefault().toString()));
        customFieldsList.add(new CustomField(360000890431L, getTypeConnection(context)));

        // extra fields passed from Unity, keyed by field id
        if (fields != null) {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                // Keys must be decimal ids; a key such as "abc" makes parseLong throw, which fails
                // the whole configuration build.
                long id = Long.parseLong(entry.getKey());
                CustomField customField = new CustomField(id, entry.getValue());
                customFieldsList.add(customField);
            }
        }

        return new RequestConfiguration.Builder()
                .withCustomFields(customFieldsList)
                .config();
    }

    private static String getTypeConnection(Context context) {
        // Wi-Fi is checked before mobile, so a device connected to both reports "wifi". A missing
        // service or no connected network gives "none".
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnectedOrConnecting()) {
                return "wifi";
            }
            info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null && info.isConnectedOrConnecting()) {
                return "3g";
            }
        }

        return "none";
    }

    // waits briefly for the id and falls back to an empty one
    private static Single<Configuration> getUiConfig(Context context) {
        // Reads the static map now, so a later show call that replaces customFields cannot change
        // the fields of this pending request.
        final Map<String, String> fields = customFields;
        // Because errors are replaced with an empty id before map runs, only failures while
        // building the configuration, such as a bad field key, reach the subscriber.
        return AdIdProvider.getInstance().getFirebaseIdSingle()
                .timeout(200L, TimeUnit.MILLISECONDS)
                .onErrorReturnItem("")
                .map(firebaseId ->
                        buildRequestConfig(context, firebaseId, fields)
                );
    }

    public static void showHelpCenterActivity(final AppCompatActivity activity, String customFields) {
        Gson gson = new Gson();
        // Gson turns text like {"123":"abc"} into an id-to-value map. Null text gives a null map,
        // which leaves only the fixed fields.
        ZendeskHelper.customFields = gson.fromJson(customFields, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // An exception thrown while starting the screen goes to the error consumer, which only
        // logs it. The subscription is not kept.
        getUiConfig(activity).doOnSuccess(config -> startHelpCenter(activity, config)).subscribe(
                config -> { }, error -> Log.e("ZendeskHelper", "Help center failed", error));
    }

    public static void showRequestListActivity(final AppCompatActivity activity, String customFields) {
        Gson gson = new Gson();
        ZendeskHelper.customFields = gson.fromJson(customFields, new TypeToken<HashMap<String, String>>() {
        }.getType());
        getUiConfig(activity).doOnSuccess(config -> startRequestList(activity, config)).subscribe(
                config -> { }, error -> Log.e("ZendeskHelper", "Request list failed", error));
    }

    public static void startHelpCenter(final AppCompatActivity activity, Configuration config) throws Exception {
        HelpCenterActivity.builder().show(activity, config);
    }

    public static void startRequestList(final AppCompatActivity activity, Configuration config) throws Exception {
        RequestListActivity.builder().show(activity, config);
    }

    /**
     * The error text is dropped; Unity gets "-1" as the failure marker, while OnSuccess sends the
     * request id as decimal text.
     */
    public void OnError(String error) {
        UnityPlayer.UnitySendMessage(gameObject, callbackMethod, "-1");
    }

    public void OnSuccess(int requestId) {
        UnityPlayer.UnitySendMessage(gameObject, callbackMethod, Integer.toString(requestId));
    }
}
