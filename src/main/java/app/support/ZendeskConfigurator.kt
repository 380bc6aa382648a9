/*
 * Supplies Zendesk's string resource ids for init and, asynchronously, the per-request
 * configuration handed to the support screens.
 */
package app.support

import androidx.annotation.StringRes
import io.reactivex.Single
import zendesk.configurations.Configuration

interface ZendeskConfigurator {

    @StringRes
    fun getApplicationIdRes(): Int

    @StringRes
    fun getOauthClientIdRes(): Int

    @StringRes
    fun getUrlRes(): Int

    fun getConfiguration(): Single<Configuration>
}
