/*
 * Decides when to show an in-app rating dialog, counting requests and views in persistent rate
 * storage and gating them with a rate config. The config starts from defaults and is replaced
 * whenever the remote config manager emits a new one. showRateDialog runs the checks and schedules
 * showDialog on the main thread after a delay; showDialog counts the view and may turn the feature
 * off for good. onRateLater and onRateClicked log the user's choice, and each event sent through
 * logEvent carries the current counts and config version.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrafen.rate.config.RateConfigAdapter;
import com.lorrafen.sudoku.R;
import com.lorrafen.sudoku.gui.rate.CustomRateDialog;

import java.util.concurrent.TimeUnit;

import app.analytics3.AnalyticsEvent;
import app.analytics3.EventParam;
import remote.config.RemoteConfigManager;
import app.analytics.event.Event;
import app.analytics3.Logger2;
import app.rate2.RateConfig;
import app.rate2.RateConfigDefaults;
import app.rate2.RateConfigImpl;
import app.rate2.RateTexts;
import rating2.RateStorage;
import rating2.SharedPrefsRateStorage;
import app.services.AppServices;
import app.android.StoreUtilsKt;
import app.ui.GameDialogs;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CustomRateModule {
    @NonNull
    public final RateStorage rateStorage;
    @NonNull
    public volatile RateConfig rateConfig;

    public CustomRateModule(@NonNull Context context) {
        rateStorage = new SharedPrefsRateStorage(context.getApplicationContext());
        rateConfig = new RateConfigDefaults();

        // Each emitted config replaces rateConfig through updateConfig; until the first emission
        // the defaults apply.
        RemoteConfigManager.getInstance()
                .observeConfig(RateConfigImpl.class, new RateConfigAdapter())
                .subscribeOn(Schedulers.computation())
                .doOnNext(this::updateConfig)
                .subscribe();

        Logger2.INSTANCE.debug("CustomRate module is created");
    }

    private Event.EventBuilder addRateParams(Event.EventBuilder builder) {
        return builder.putEnumInt(EventParam.count, rateStorage.getRateCount())
                .putEnumValue(EventParam.id, Integer.toString(rateConfig.getVersion()))
                .putEnumInt(EventParam.viewCount, rateStorage.getViewCount());
    }

    public boolean showRateDialog() {
        if (!rateConfig.isEnabled()) {
            Logger2.INSTANCE.info("Unable to create custom rate dialog: disabled in config");
            return false;
        }

        if (rateStorage.isRateDisabled()) {
            Logger2.INSTANCE.info("Unable to create custom rate dialog: functionality completed");
            return false;
        }

        // Increment rate count
        rateStorage.setRateCount(rateStorage.getRateCount() + 1);

        if (!rateStorage.shouldShowRate(rateConfig)) {
            Logger2.INSTANCE.debug("CustomRate dialog was skipped, rateCount " + rateStorage.getRateCount());
            return false;
        }

        // Returns true once the 2200 ms timer is scheduled; showDialog may still return early if
        // no AppCompatActivity is resumed by then.
        Observable.timer(2200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onDelayElapsed)
                .subscribe();
        return true;
    }

    public void onRateLater() {
        logEvent(AnalyticsEvent.rate_popup_shown_later);
        Logger2.INSTANCE.info("CustomRate no clicked");
    }

    public void onRateClicked(Context activity) {
        rateStorage.setRated(true);
        logEvent(AnalyticsEvent.rate_popup_shown_rate);
        Logger2.INSTANCE.info("CustomRate yes clicked");
        // The rated flag is saved first, then the store page for the context's own package is
        // opened.
        StoreUtilsKt.openStore(activity, activity.getPackageName());
    }

    private void onDelayElapsed(Long delay) throws Exception {
        showDialog();
    }

    public final void showDialog() {
        final Activity activity = AppServices.provideStorage().getResumedActivity();
        if (!(activity instanceof AppCompatActivity)) {
            Logger2.INSTANCE.info("Unable to create custom rate dialog: activity is null");
            return;
        }

        rateStorage.setViewCount(rateStorage.getViewCount() + 1);
        logEvent(AnalyticsEvent.rate_popup_shown);
        Logger2.INSTANCE.debug("CustomRate dialog was shown");
        // Example: with a limit of 3, the third shown dialog sets rate disabled, so later
        // showRateDialog calls stop at the isRateDisabled check.
        if (rateStorage.getViewCount() >= rateConfig.getLimit()) {
            rateStorage.setRateDisabled(true);
            Logger2.INSTANCE.info("CustomRate functionality disabled: limit reached");
        }

        GameDialogs.showDialogFragment((AppCompatActivity) activity,
                R.layout.fragment_custom_rate,
                "custom_rate_dialog",
                new CustomRateDialog());
    }

    public final void updateConfig(@NonNull RateConfig config) {
        rateConfig = config;
        Logger2.INSTANCE.info("CustomRate config updated " + rateConfig);
    }

    @NonNull
    public RateTexts getConfig() {
        return rateConfig;
    }

    public final void logEvent(AnalyticsEvent event) {
        // Sends with false as first argument; addRateParams adds rate count, config version and
        // view count at send time.
        event.send(false, this::addRateParams);
    }
}
