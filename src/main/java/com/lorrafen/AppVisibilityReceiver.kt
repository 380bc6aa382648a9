/*
 * A broadcast receiver whose onReceive does nothing with any intent it is given.
 */
package com.lorrafen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class AppVisibilityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // nothing to do
    }
}
