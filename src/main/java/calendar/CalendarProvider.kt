/*
 * Reads the stored remote config and exposes its auto-distribution part as a RemoteConfig. The
 * deserializer wraps the result in a Section whose config may be null, and the config getter
 * unwraps it into a Maybe.
 */
package calendar

import android.content.Context
import app.remoteconfig.ConfigProvider
import app.remoteconfig.RemoteConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lorrafen.abtest.autodistributor.config.AbAutoDistributorDeserializer
import io.reactivex.Maybe
import remote.config.RemoteConfigManager
import java.lang.reflect.Type

/**
 * Auto-distribution config for AbAutoDistributor, read from the stored remote config: its
 * "ab_auto_distributor" object ({"timeout": s, "tests": {test: group}}). A config without that
 * object gives an empty Maybe.
 */
class CalendarProvider(context: Context) : ConfigProvider {

    private val remoteConfig = RemoteConfigManager.getInstance(context)

    /**
     * firstElement takes only the first config emitted and ignores later updates. Each read of
     * this property builds a new chain.
     */
    override val config: Maybe<RemoteConfig>
        get() = remoteConfig.observeConfig(Section::class.java, SectionDeserializer())
            .firstElement()
            .flatMap { section -> section.config?.let { Maybe.just<RemoteConfig>(it) } ?: Maybe.empty() }

    private class Section(val config: RemoteConfig?)

    private class SectionDeserializer : JsonDeserializer<Section> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Section {
            val section = json.asJsonObject.getAsJsonObject(KEY_SECTION)
                ?: return Section(null)
            // Only the inner object is handed on, so the auto-distributor deserializer sees
            // timeout and tests at its top level.
            return Section(AbAutoDistributorDeserializer().deserialize(section, typeOfT, context))
        }
    }

    private companion object {
        const val KEY_SECTION = "ab_auto_distributor"
    }
}
