package testsupport

import android.content.Context
import app.singleton.SingletonHolder

/**
 * Robolectric keeps static state between test classes, so a singleton built by an earlier test
 * still holds that test's Application. This builds a fresh instance for the current context and
 * puts it in the holder, as the first getInstance(context) of a new process would.
 */
object Singletons {

    @Suppress("UNCHECKED_CAST")
    fun <H : Any, T : H, A : Context> renew(holder: SingletonHolder<H, A>, type: Class<T>, context: A): T {
        val instance = type.declaredConstructors
            .first { it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(context) }
            .apply { isAccessible = true }
            .newInstance(context) as T
        SingletonHolder::class.java.getDeclaredField("held")
            .apply { isAccessible = true }
            .set(holder, instance)
        return instance
    }
}

/**
 * Builds, for [context], the modules AppInitializer starts before analytics, battery and
 * stability, in its order: AppServices, AdIdProvider, ConsentManager, RemoteConfigManager and
 * TokenManager.
 */
fun startCoreModules(context: Context) {
    Singletons.renew(app.services.AppServices, app.services.AppServices::class.java, context)
    Singletons.renew(app.adid.AdIdProvider, app.adid.AdIdProvider::class.java, context)
    Singletons.renew(app.consent.ConsentManager, app.consent.ConsentManager::class.java, context)
    Singletons.renew(remote.config.RemoteConfigManager, remote.config.RemoteConfigManager::class.java, context)
    Singletons.renew(push.TokenManager, push.TokenManager::class.java, context)
}
