/*
 * Resolves string resource ids through the given context's resources.
 */
package app.consent.utils

import android.content.Context

class ResourceStringProvider(private val context: Context) : StringProvider {

    override fun getString(res: Int): String {
        return context.resources.getString(res)
    }
}
