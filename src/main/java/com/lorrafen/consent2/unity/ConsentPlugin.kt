/*
 * Bridges the consent manager to Unity. It turns manager streams into Unity messages, forwards
 * Unity calls to the manager's screens, and runs a handshake for deleting user data. Stream
 * callbacks are the private function objects at the end of this object, and they run on the
 * background executor. consentGiven is set only by ConsentFlagSetter, when the consent event
 * stream completes, and HasConsent reads it. The delete handshake needs SubscribeOnDeleteUserData
 * to be called first. Each provider request then sends EDeleteUserData and waits until Unity calls
 * DeleteUserDataFinished.
 */
package com.lorrafen.consent2.unity

import app.analytics.event.Event
import app.consent.ConsentManager
import app.provider.ProviderHolder
import consent3.ConsentModule
import io.reactivex.rxkotlin.subscribeBy
import unity.zendesk.BackgroundExecutor
import unity.zendesk.UnityMessage
import io.reactivex.subjects.CompletableSubject
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.Completable

internal object ConsentPlugin {

    private val consent = ConsentManager.getInstance()
    /**
     * Guards SubscribeOnConsentChanges so its subscription is made at most once per process, even
     * if Unity calls it repeatedly or from several threads.
     */
    private val subscribed = AtomicBoolean(false)
    /**
     * Holds the subject from the latest getProvider call and is null until the first request. A
     * newer request replaces it, so DeleteUserDataFinished completes only the most recent one.
     */
    private var deleteUserDataSubject: CompletableSubject? = null
    /**
     * Starts false and only ever changes to true; nothing here resets it.
     */
    private var consentGiven = AtomicBoolean(false)

    /**
     * Forwards contact support requests to Unity and records when the consent flow completes.
     */
    @JvmStatic
    fun ConsentInit() {
        // Each item on the state flow, whatever its value, becomes one EContactSupport message;
        // stream errors are logged instead.
        consent.getStateFlow()
            .observeOn(BackgroundExecutor.getExecutor())
            .subscribeBy(
                onError = ContactSupportErrorLogger,
                onNext = ContactSupportEventSender
            )
        // Only completion of the consent event stream matters here; it sets the flag that
        // HasConsent reads.
        consent.getConsentEvents()
            .observeOn(BackgroundExecutor.getExecutor())
            .subscribeBy(onComplete = ConsentFlagSetter)
    }

    @JvmStatic
    fun SendEventWithConsentParams(eventName: String) {
        Event.EventBuilder(eventName).apply {
            // Lets the network config add its consent parameters to the builder before the event
            // is built and sent.
            consent.networkConfig.addConsentParams(this)
        }.build().send()
    }

    /**
     * Sends the consent event to Unity once the consent flow completes.
     */
    @JvmStatic
    fun SubscribeOnConsentChanges() {
        if (subscribed.compareAndSet(false, true)) {
            consent.getConsentEvents()
                .observeOn(BackgroundExecutor.getExecutor())
                .subscribeBy(
                    onError = ConsentErrorLogger,
                    onComplete = ConsentEventSender
                )
        }
    }

    /**
     * Notify consent subscribers that user data was deleted.
     */
    @JvmStatic
    fun DeleteUserDataFinished() {
        // Does nothing if no delete request has been made yet.
        deleteUserDataSubject?.onComplete()
    }

    /**
     * @return `true` once the consent flow has completed, `false` otherwise.
     */
    @JvmStatic
    fun HasConsent(): Boolean {
        return consentGiven.get()
    }

    /**
     * Show privacy policy.
     */
    @JvmStatic
    fun ShowPrivacyPolicy() {
        consent.showPrivacyOptions()
    }

    /**
     * Show privacy settings.
     */
    @JvmStatic
    fun ShowPrivacySettings() {
        consent.showCcpaOptions()
    }

    /**
     * Show terms.
     */
    @JvmStatic
    fun ShowTerms() {
        consent.showConsent()
    }

    /**
     * Registers a provider that asks Unity to delete user data and completes
     * when [DeleteUserDataFinished] is called.
     */
    @JvmStatic
    fun SubscribeOnDeleteUserData() {
        consent.addListener(object : ProviderHolder {

            override fun getProvider(): Completable {
                val subject: CompletableSubject = CompletableSubject.create()
                // Stored before the message is sent, so a quick DeleteUserDataFinished reply from
                // Unity finds this subject.
                deleteUserDataSubject = subject

                // Sends the message on the background executor, so getProvider returns the subject
                // without waiting for the send.
                Completable.fromAction { emitDeleteUserDataEvent() }
                    .subscribeOn(BackgroundExecutor.getExecutor())
                    .subscribe()
                return subject
            }

            private fun emitDeleteUserDataEvent() {
                UnityMessage("EDeleteUserData").send()
            }
        })
    }

    private object ContactSupportErrorLogger : Function1<Throwable, Unit> {

        override fun invoke(throwable: Throwable) {
            ConsentModule.instance.error(throwable, "Error received in stream EContactSupport")
        }
    }

    private object ContactSupportEventSender : Function1<Unit, Unit> {

        override fun invoke(consent: Unit) {
            UnityMessage("EContactSupport").send()
        }
    }

    private object ConsentErrorLogger : Function1<Throwable, Unit> {

        override fun invoke(throwable: Throwable) {
            ConsentModule.instance.error(throwable, "Error received in stream EConsent")
        }
    }

    private object ConsentEventSender : Function0<Unit> {

        override fun invoke() {
            UnityMessage("EConsent").apply {
                // The value is always true, because this message is sent only when the consent
                // stream completes.
                addParam("consent", true)
            }.apply {
                send()
            }
        }
    }

    private object ConsentFlagSetter : Function0<Unit> {

        override fun invoke() {
            consentGiven.set(true)
        }
    }
}
