/*
 * Reads the app's first install time from PackageManager once, on first access, and caches it.
 */
package impression

import android.content.Context
import android.content.pm.PackageManager

class InstallTimeProvider2(context: Context) : InstallTimeProvider {
    override val installTime: Long by lazy {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).firstInstallTime
    }
}
