package app.huawei

import android.app.Application
import app.ads.log.EasyAdsLogger

/**
 * Huawei firmware below API 28 caps how many broadcast receivers an app may register unless the
 * package is on the receiver white list of its LoadedApk; ad SDKs register many. This adds the
 * app's package to that list by reflection. Where the fields are absent nothing changes.
 */
object HuaweiVerifierFix {

    @Suppress("UNCHECKED_CAST")
    fun apply(application: Application) {
        try {
            val loadedApk = readField(application.baseContext, "mPackageInfo") ?: return
            val receiverResource = readField(loadedApk, "mReceiverResource") ?: return
            val field = receiverResource.javaClass.getDeclaredField("mWhiteList").apply { isAccessible = true }
            when (val list = field.get(receiverResource)) {
                is MutableList<*> -> (list as MutableList<String>).add(application.packageName)
                is Array<*> -> field.set(receiverResource, (list as Array<String>) + application.packageName)
            }
        } catch (e: Exception) {
            EasyAdsLogger.logSevere("Huawei Verifier fix failed", e)
        }
    }

    private fun readField(target: Any, name: String): Any? =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)
}
