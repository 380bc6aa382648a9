/*
 * Builds the Zendesk request configuration that tags each support request with device and app
 * details. getConfiguration waits in parallel for an instance id and the A/B test groups. Each of
 * the two is capped at TIMEOUT milliseconds and replaced by an empty value on timeout or error.
 * The results are then zipped into custom fields alongside model, locale, connection type and
 * server status.
 */
package app.support

import android.app.Application
import android.os.Build
import androidx.annotation.StringRes
import abtest.AbTestManager
import app.adid.AdIdProvider
import com.lorrafen.sudoku.killer.R
import io.reactivex.Single
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit
import zendesk.configurations.Configuration
import zendesk.support.CustomField
import zendesk.support.request.RequestConfiguration

class ZendeskConfiguratorImpl(application: Application) : BaseZendeskConfigurator(application) {

    @StringRes
    override fun getApplicationIdRes() = R.string.zendesk_application_id

    @StringRes
    override fun getOauthClientIdRes() = R.string.zendesk_oauth_client_id

    @StringRes
    override fun getUrlRes() = R.string.zendesk_url

    override fun getConfiguration(): Single<Configuration> {
        // With the 200 ms cap, a slow id source yields "" instead of delaying the support screen.
        val adIdObservable = AdIdProvider.getInstance().firebaseIdSingle.timeout(TIMEOUT, TimeUnit.MILLISECONDS)
            .onErrorReturnItem("")
        // Only the first groups emission is used; firstOrError fails on an empty stream, and that
        // failure also falls back to an empty map.
        val groupsObservable = AbTestManager.getInstance().getGroups().firstOrError()
            .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
            .onErrorReturnItem(HashMap())

        // Errors that still occur here are logged by doOnError and then passed on to the
        // subscriber.
        return Single.zip(
            adIdObservable,
            groupsObservable
        ) { instanceId: String, abGroups: Map<String, String> ->
            buildRequestConfiguration(this, instanceId, abGroups)
        }.doOnError { e -> logConfigurationError(e) }
    }

    companion object {

        private fun buildRequestConfiguration(configurator: ZendeskConfiguratorImpl, instanceId: String,
                                              abGroups: Map<String, String>): Configuration {
            return RequestConfiguration.Builder()
                .withCustomFields(
                    arrayListOf(
                        CustomField(360000890111L, instanceId),
                        CustomField(360000836112L, Build.MODEL),
                        CustomField(360000890271L, "3.1.0"),
                        CustomField(360000836132L, Locale.getDefault().toString()),
                        CustomField(360000890431L, configurator.getConnectionType()),
                        CustomField(360021242292L, configurator.settings.serverStatus),
                        CustomField(360009076018L, abGroups.values.joinToString())
                    )
                )
                .config()
        }

        private fun logConfigurationError(e: Throwable) {
            Timber.e(e, "Error on Zendesk configuration")
        }

        private const val TIMEOUT = 200L
    }
}
