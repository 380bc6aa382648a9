/*
 * Exposes static entry points that take JSON parameter strings, parse them with
 * JsonWrapper.parseOrThrow and pass the work to a shared BillingManager. EasyStoreInit creates or
 * reuses that manager and subscribes to its purchase and event streams, so each later emission is
 * turned into a UnityMessage and sent. The other entry points call
 * BillingManager.requireInstance() and so depend on an instance having been set up first. Product
 * queries answer with either a products-finished or a products-failed message, while buy and
 * consume drop their errors.
 */
package com.lorrafen.billing.unity;

import android.app.Activity;

import androidx.annotation.NonNull;

import billing2.BillingManager;
import billing4.BillingErrorEvent;
import billing4.BillingEvent;
import billing4.PurchaseEvent;
import billing5.BillingException;
import billing6.BillingModule;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import messages.UnityMessageBuilder;

import unity.zendesk.JsonWrapper;
import unity.zendesk.UnityActivity;
import unity.zendesk.UnityMessage;
import io.reactivex.Flowable;

public class BillingPlugin {
    public static void EasyStoreInit(@NonNull String params) {
        final JsonWrapper parsedParams = JsonWrapper.parseOrThrow(params, "couldn't parse init params");
        // Three-way switch on the optional "logs" flag: an absent flag gives null and leaves the
        // module's level unchanged, true gives Level.ALL and false gives Level.OFF.
        final Level logLevel = parsedParams.hasValue("logs")
                ? (parsedParams.getBoolean("logs") ? Level.ALL : Level.OFF) : null;
        if (logLevel != null) {
            BillingModule.INSTANCE.setLevel(logLevel);
        }
        final Activity activity = UnityActivity.getCurrentActivity();
        final BillingManager billingManager;
        if (activity != null) {
            // Only the application context of the current activity is handed to getOrCreate,
            // together with the app key and the product-type map built from the same params.
            billingManager = BillingManager.getOrCreate(activity.getApplicationContext(),
                    parsedParams.getString("appKey"),
                    buildProductTypes(parsedParams));
        } else {
            BillingModule.INSTANCE.logSevere("Could not init billing because " +
                    "UnityActivity doesn't exist");
            try {
                // Fall back to an already initialized instance, if there is one.
                billingManager = BillingManager.requireInstance();
            } catch (Exception e) {
                // With neither an activity nor an existing instance, init stops after the severe
                // log, and no streams are subscribed.
                return;
            }
        }
        // Each list emitted by the purchases stream goes out as an ESUpdateTransactionsFinished
        // message; the returned subscription is not kept.
        billingManager.getPurchasesFlowable().doOnNext(BillingPlugin::sendTransactionsUpdated).subscribe();
        billingManager.getEventStream().doOnNext(BillingPlugin::sendEvent).subscribe();
    }

    public static void EasyStoreLoad(@NonNull String params) {
        final JsonWrapper parsedParams = JsonWrapper.parseOrThrow(params, "couldn't parse getProductInfo params");
        // The product list is mapped to an ESProductsRequestFinished message, and any error is
        // replaced by an ESProductsRequestFailed message, so doOnSuccess sends a message for
        // either outcome.
        BillingManager.requireInstance()
                .queryProductInfos(parsedParams.getStringList("productIds"))
                .map(BillingPlugin::sendProductsFinished)
                .onErrorReturn(BillingPlugin::sendProductsFailed)
                .doOnSuccess(UnityMessage::send)
                .subscribe();
    }

    public static void EasyStoreBuy(@NonNull String params) {
        final JsonWrapper parsedParams = JsonWrapper.parseOrThrow(params, "couldn't parse buy params");
        // Purchasing needs the current activity; without one the request is only logged.
        Activity activity = UnityActivity.getCurrentActivity();
        if (activity != null) {
            // onErrorComplete discards any failure of the purchase, so this call itself reports
            // nothing back.
            BillingManager.requireInstance()
                          .purchase(activity, parsedParams.getString("productId")).onErrorComplete().subscribe();
        } else {
            BillingModule.INSTANCE.logSevere("Could not buy because UnityActivity doesn't exist");
        }
    }

    public static void EasyStoreConsume(@NonNull String params) {
        final JsonWrapper parsedParams = JsonWrapper.parseOrThrow(params, "couldn't parse consume params");
        // Failures are swallowed by onErrorComplete, and no message is built here for either
        // outcome.
        BillingManager.requireInstance()
                .consumeProduct(parsedParams.getString("productId")).onErrorComplete().subscribe();
    }

    public static void EasyStoreAddProducts(@NonNull String params) {
        final JsonWrapper parsedParams = JsonWrapper.parseOrThrow(params, "couldn't parse addProducts params");
        // Builds the map the same way init does and passes it to updateProducts; requireInstance
        // must find an existing manager.
        BillingManager.requireInstance().updateProducts(buildProductTypes(parsedParams));
    }

    @SuppressWarnings("unused")
    public static String GetModuleVersion() {
        return "1.5.8";
    }

    /**
     * Purchase events carry their purchase under the "purchases" key, and every other event is
     * sent with its generic params; in both cases the event name becomes the message name.
     */
    public static UnityMessage toEventMessage(@NonNull BillingEvent event) {
        if (event instanceof PurchaseEvent) {
            final PurchaseEvent purchaseEvent = ((PurchaseEvent) event);
            return new UnityMessageBuilder(event.getName())
                    .putPurchase("purchases", purchaseEvent.getPurchase());
        }
        return new UnityMessageBuilder(event.getName()).putParams(event.getParams());
    }

    public static void sendEvent(@NonNull BillingEvent event) throws Exception {
        final UnityMessage message = toEventMessage(event);
        message.send();
    }

    public static void sendTransactionsUpdated(final @NonNull List purchases) throws Exception {
        new UnityMessageBuilder("ESUpdateTransactionsFinished")
                .putPurchases("purchases", purchases)
                .send();
    }

    /**
     * Only builds the message; EasyStoreLoad is the caller that sends it.
     */
    public static UnityMessage sendProductsFinished(final @NonNull List products) throws Exception {
        return new UnityMessageBuilder("ESProductsRequestFinished").putProducts("products", products);
    }

    /**
     * Wraps any throwable in a BillingException and routes it through toEventMessage as an
     * ESProductsRequestFailed error event; EasyStoreLoad uses this as its onErrorReturn fallback.
     */
    public static UnityMessage sendProductsFailed(Throwable throwable) throws Exception {
        return toEventMessage(new BillingErrorEvent(
                "ESProductsRequestFailed",
                BillingException.wrap(throwable)));
    }

    /**
     * Builds a hash map containing unique product ids (key) and it's types
     * (value).
     *
     * @param init - json containing ids of consumable, non-consumable and
     *             subscription products
     * @return map of unique product id and type
     */
    @NonNull
    public static HashMap<String, String> buildProductTypes(@NonNull final JsonWrapper init) {
        // Filled in place by the two chains below, and Flowable.just emits on the subscribing
        // thread when no scheduler is given, so the map is complete before it is returned. The
        // "subs" chain runs second, so an id listed in both places ends up as "subs":
        // {consumable:[a], subs:[a, b]} yields a=subs, b=subs. Absent keys are skipped by
        // hasValue, so empty input yields an empty map.
        final HashMap<String, String> productTypes = new HashMap<>();
        // Consumable, Non-consumable
        Flowable.just("consumable", "nonconsumable")
                .filter(init::hasValue)
                .map(type -> init.getStringList(type))
                .flatMapIterable(list -> list)
                .doOnNext(id -> productTypes.put(id, "inapp"))
                .subscribe();
        // Subscription
        Flowable.just("subs")
                .filter(init::hasValue)
                .map(type -> init.getStringList(type))
                .flatMapIterable(list -> list)
                .doOnNext(id -> productTypes.put(id, "subs"))
                .subscribe();
        return productTypes;
    }
}
