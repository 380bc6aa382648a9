/*
 * Singleton navigator that opens the Unity player for home when the context allows it and hands
 * deep links to UnityUtils before the default handling.
 */
package navigation3

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.ui.isAllowRunUnity

import com.lorrafen.unity.UnityUtils
import com.unity3d.player.UnityPlayerActivity

/**
 * Unity navigation manager.
 */
object UnityNavigator : DefaultNavigator() {

    override fun openHome(cnt: Context, bundle: Bundle?) {
        // When allowed, the bundle goes unused and no timestamps are marked.
        if (cnt.isAllowRunUnity) {
            cnt.startActivity(Intent(cnt, UnityPlayerActivity::class.java))
        } else {
            super.openHome(cnt, bundle)
        }
    }

    override fun onDeepLink(deepLink: String) {
        UnityUtils.setDeepLink(deepLink)
        super.onDeepLink(deepLink)
    }
}
