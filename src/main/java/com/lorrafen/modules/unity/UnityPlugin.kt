/*
 * Static entry points that Unity scripts call, marked @JvmStatic so they are reachable as plain
 * Java static methods. Init sets the module log level and registers the handler that UnityBridge
 * uses for messages. Status bar and audio calls look up UnityActivity's current activity on every
 * call, and do nothing or return a fallback when there is none.
 */
package com.lorrafen.modules.unity

import android.content.Context.AUDIO_SERVICE
import android.media.AudioManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi
import com.lorrafen.unity.JavaMessageHandler
import app.modules.ModuleList
import io.reactivex.Completable
import app.android.StatusBarController
import unity.zendesk.JsonWrapper
import unity.zendesk.UnityActivity
import unity.zendesk.UnityBridge
import version.VersionInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.logging.Level

object UnityPlugin {
    @JvmStatic
    fun HideStatusBar() {
        // subscribeOn the main-thread scheduler moves the status bar change onto the UI thread,
        // and this call returns without waiting for it.
        Completable
            .fromAction { hideStatusBarOnActivity() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    @JvmStatic
    fun ShowStatusBar() {
        Completable
            .fromAction { showStatusBarOnActivity() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    @JvmStatic
    fun UnityInit(params: String, handler: JavaMessageHandler) {
        // Parsing comes before the handler is registered, so if parsing throws, the handler is
        // never set.
        val jsonParams = JsonWrapper.parseOrThrow(params, "couldn't parse init params")

        // The log level changes only when a logs key is present: true gives Level.ALL and false
        // gives Level.OFF, otherwise the current level stays.
        if (jsonParams.hasValue("logs")) {
            val logLevel = when (jsonParams.getBoolean("logs")) {
                true -> Level.ALL
                else -> Level.OFF
            }
            ModuleList.setLevel(logLevel)
        }

        UnityBridge.setMessageHandler(handler)
    }

    @JvmStatic
    fun getStreamVolume(streamType: Int): Int {
        val am =
            (UnityActivity.getCurrentActivity()?.getSystemService(AUDIO_SERVICE) as AudioManager?)
        // A result of -1 means there is no current activity or no AudioManager, which keeps it
        // apart from a real volume of 0 or more.
        return am?.getStreamVolume(streamType) ?: -1
    }

    @JvmStatic
    @RequiresApi(VERSION_CODES.M)
    fun isStreamMute(streamType: Int): Boolean {
        // This runtime check backs up @RequiresApi for callers coming from Unity, which lint does
        // not see; below M it reports the stream as unmuted.
        if (VERSION.SDK_INT < VERSION_CODES.M) {
            return false
        }

        val am =
            (UnityActivity.getCurrentActivity()?.getSystemService(AUDIO_SERVICE) as AudioManager?)
        return am?.isStreamMute(streamType) ?: false
    }

    @JvmStatic
    fun GetModuleVersion(): String = VersionInfo.VERSION

    private fun hideStatusBarOnActivity() {
        UnityActivity.getCurrentActivity()?.let {
            StatusBarController.hideStatusBar(it)
        }
    }

    private fun showStatusBarOnActivity() {
        UnityActivity.getCurrentActivity()?.let {
            StatusBarController.showStatusBar(it)
        }
    }
}
