/*
 * Bridges remote config events to UnityMessage. ConfigInit subscribes to two streams on the
 * background executor. A/B-apply emissions send "EConfigUpdated" with no data. Each config
 * emission is first reduced to its "extended_params" JSON text by ExternalConfigDeserializerV2,
 * then sent as "EConfigReceived" with that text as the "config" parameter. Errors in either stream
 * are logged as severe.
 */
package com.lorrafen.config.unity

import app.config3.ConfigModule
import remote.config.ConfigProvider
import remote.config.RemoteConfigManager
import io.reactivex.rxkotlin.subscribeBy
import unity.zendesk.UnityMessage
import unity.zendesk.BackgroundExecutor

/**
 * Each ConfigInit call adds new subscriptions without removing earlier ones, so calling it twice
 * sends each message twice.
 */
@Suppress("WeakerAccess", "MemberVisibilityCanBePrivate", "UNUSED_PARAMETER")
internal object ConfigPlugin {

    /**
     * The provider is fetched once, when this object is first accessed.
     */
    private val config: ConfigProvider = RemoteConfigManager.getInstance()

    /*
    Public methods
     */
    @JvmStatic
    fun ConfigInit() {
        //Config updated event
        config
            .getAbApplyObservable()
            .subscribeOn(BackgroundExecutor.getExecutor())
            .observeOn(BackgroundExecutor.getExecutor())
            .subscribeBy(
                onError = ConfigUpdateErrorHandler,
                onNext = ConfigUpdatedEventSender
            )

        //Config received event
        config
            .observeConfig(String::class.java, ExternalConfigDeserializerV2())
            .subscribeOn(BackgroundExecutor.getExecutor())
            .observeOn(BackgroundExecutor.getExecutor())
            .distinctUntilChanged()
            .subscribeBy(
                onError = ConfigReceivedErrorHandler,
                onNext = ConfigReceivedEventSender
            )
    }

    /*
    Private objects
     */

    private object ConfigUpdateErrorHandler : (Throwable) -> Unit {
        /**
         * After onError, RxJava ends the stream, so no further "EConfigUpdated" messages are sent
         * from that subscription.
         */
        override fun invoke(throwable: Throwable) {
            ConfigModule.instance.logSevereThrowable(
                "Error received in stream EConfigUpdated",
                throwable
            )
        }

    }

    /**
     * Runs once per A/B-apply emission; the Unit value carries nothing.
     */
    private object ConfigUpdatedEventSender : (Unit) -> Unit {
        override fun invoke(v: Unit) {
            UnityMessage("EConfigUpdated")
                .send()
        }
    }

    private object ConfigReceivedErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            // As with the update stream, this error terminates the config subscription.
            ConfigModule.instance.logSevereThrowable(
                "Error received in stream EConfigReceived",
                throwable
            )
        }

    }

    /**
     * Because of distinctUntilChanged upstream, a config whose extended_params text is unchanged
     * is not sent again.
     */
    private object ConfigReceivedEventSender : (String) -> Unit {
        override fun invoke(s: String) {
            UnityMessage("EConfigReceived")
                .addParam("config", s)
                .send()
        }
    }
}
