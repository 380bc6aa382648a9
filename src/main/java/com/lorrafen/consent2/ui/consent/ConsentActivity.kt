/*
 * Hosts the consent flow's fragments in one portrait activity, chosen by a PopupType passed in the
 * "mode" extra, and switches between an easy-splash look and the app background. onCreate has a
 * set order: it fetches the ConsentManager first, because the fragment factory and the view model
 * factory both read it. It then installs the fragment factory and theme before super.onCreate. The
 * saved process id decides whether fragment state is restored or the flow starts over. The shared
 * NavigatorHolder holds this activity's FragmentNavigator only between onResumeFragments and
 * onPause, and the view model's LiveData events update the background and finish the activity.
 */
package com.lorrafen.consent2.ui.consent

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Outline
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import analytics4.AnalyticsManager
import app.consent.ConsentManager
import consent3.ConsentModule
import app.navigation.FragmentNavigator
import app.navigation.NavigatorHolder
import app.legal.PopupType
import app.consent.utils.setSystemBarsStyle
import app.android.clearFragments
import app.android.resolveAttributeResId
import app.android.resolveBooleanAttribute
import app.android.restartApp
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentActivityBinding

/**
 * Activity used for Consent Flow
 */
open class ConsentActivity : AppCompatActivity() {

    /**
     * Lazy with no locking, so it relies on being touched only from the main thread; the first
     * access inflates the layout.
     */
    private val binding: EbConsentActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        EbConsentActivityBinding.inflate(layoutInflater)
    }

    /**
     * Set in onCreate before anything reads it; the view model factory and fragment factory both
     * dereference it.
     */
    private lateinit var consent: ConsentManager
    /**
     * The factory lambda reads consent and openMode only when viewModel is first accessed in
     * onCreate, after consent has been assigned.
     */
    private val viewModel: ConsentViewModel by viewModels(
        factoryProducer = { ConsentViewModelFactory(consent, openMode) }
    )

    /**
     * Resolves the eb_consent_background theme attribute, with
     * R.color.eb_consent_activity_background passed as the fallback.
     */
    @get:DrawableRes
    private val bgDrawableResId: Int
        get() = resolveAttributeResId(
            R.attr.eb_consent_background,
            R.color.eb_consent_activity_background
        )

    private val consentNavigatorHolder: NavigatorHolder
        get() = consent.consentSource

    private val navigator: FragmentNavigator by lazy {
        FragmentNavigator(
            activity = this,
            containerId = R.id.container
        )
    }

    private val openMode: PopupType
        get() {
            // A missing extra, or one that is not a PopupType, falls back to NORMAL, the only mode
            // that can show the easy splash.
            val mode = intent.getSerializableExtra("mode") as? PopupType
            return (mode ?: PopupType.NORMAL)
        }

    @get:StyleRes
    private val consentThemeResId: Int
        get() {
            return resolveAttributeResId(R.attr.eb_consent_theme, R.style.eb_consent_theme)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        fixApplicationNotInitialized()

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val analyticsTracker = AnalyticsManager.getInstance()
        // Installed before super.onCreate so fragments restored from saved state are rebuilt
        // through it with their dependencies.
        supportFragmentManager.fragmentFactory = ConsentFragmentFactory(
            context = applicationContext,
            consent = consent,
            analytics = analyticsTracker
        )

        // Applied before super.onCreate and setContentView so the inflated views use the consent
        // theme.
        setTheme(consentThemeResId)

        // The key defaults to -1 when absent, so this is null only when there is no saved state at
        // all.
        val processPid = savedInstanceState?.getInt(BUNDLE_KEY_PROCESS_ID, -1)
        val currentProcessPid = Process.myPid()
        // A different pid means the process died and was recreated, for example saved 1234 against
        // current 5678; state is then discarded and the flow starts fresh.
        if (processPid == null || processPid != currentProcessPid) {
            // Passing null keeps the fragment manager from restoring stale fragments from the old
            // process.
            super.onCreate(null)
            viewModel.onStart(shouldStart = true)

            setContentView(binding.root)
            setupFullScreenBg(showEasySplash = openMode == PopupType.NORMAL)
        } else {
            super.onCreate(savedInstanceState)
            viewModel.onStart(shouldStart = false)

            setContentView(binding.root)
            setupFullScreenBg(showEasySplash = false)
        }

        // Once the flow is ready, the splash gives way to the normal background.
        viewModel.consentFlowReady.observe(this) {
            setupFullScreenBg(false)
        }

        viewModel.consentFlowFinished.observe(this) {
            onConsentFlowFinished()
        }
    }

    private fun fixApplicationNotInitialized() {
        try {
            consent = ConsentManager.getInstance()
        } catch (e: IllegalArgumentException) {
            // Handles the case where the manager singleton is not available in this process.
            restartApp()
        }
    }

    private fun setAppSplashBackground(
        usePrimaryColor: Boolean
    ) {
        // Full-screen layouts use the themed primary colour behind the container; others show the
        // background drawable with the dialog colour behind it.
        if (usePrimaryColor) {
            val color = ContextCompat.getColor(
                this,
                resolveAttributeResId(R.attr.colorPrimary, R.color.eb_consent_primary)
            )
            binding.placeholderBg.setBackgroundColor(color)
        } else {
            binding.bg.setImageResource(bgDrawableResId)
            binding.placeholderBg.setBackgroundColor(
                ContextCompat.getColor(this, R.color.eb_consent_dialog_background)
            )
        }

        binding.easySplash.root.isGone = true
    }

    private fun setEasySplashBackground() {
        binding.bg.setBackgroundColor(Color.TRANSPARENT)
        binding.placeholderBg.setBackgroundColor(Color.TRANSPARENT)
        binding.easySplash.root.isVisible = true
    }

    private fun setOutlineRoundRect() {
        val cornerRadius = resources.getDimension(R.dimen.eb_consent_container_radius)

        // The outline reads the view's size each time it is requested, so the rounded clip follows
        // layout changes.
        binding.container.fragmentContainer.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        binding.container.fragmentContainer.clipToOutline = true
    }

    private fun setupFullScreenBg(showEasySplash: Boolean) {
        // The eb_consent_fullscreen boolean resource controls both the background choice and the
        // rounded container corners.
        val fullscreen = resources.getBoolean(R.bool.eb_consent_fullscreen)

        if (showEasySplash) {
            // The status and navigation bar style follows the eb_consent_darkTheme attribute only
            // while the splash shows.
            val isDarkTheme = resolveBooleanAttribute(R.attr.eb_consent_darkTheme)
            setSystemBarsStyle(darkBackground = isDarkTheme)
            setEasySplashBackground()
        } else {
            setSystemBarsStyle()
            setAppSplashBackground(usePrimaryColor = fullscreen)
        }

        if (fullscreen) {
            setOutlineRoundRect()
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The holder gets this activity's navigator only while it is resumed.
        consentNavigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        // Cleared before super.onPause so navigation commands do not reach this activity's
        // fragment manager after pausing.
        consentNavigatorHolder.clearNavigator()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so onCreate can tell a same-process recreation, such as a rotation, from a
        // restore after process death.
        outState.putInt(BUNDLE_KEY_PROCESS_ID, Process.myPid())
    }

    override fun onBackPressed() {
        // With no flow fragment showing, the default back behaviour applies; otherwise the view
        // model decides.
        if (navigator.getCurrentFragment() == null) {
            super.onBackPressed()
        } else {
            viewModel.onBackPressed()
        }
    }

    fun closeConsentUi() {
        clearFragments()
    }

    open fun onEasySplashFlowFinished() {
        viewModel.onEasySplashFlowFinished()
    }

    open fun onConsentFlowFinished() {
        ConsentModule.log("[ConsentActivity] Consent flow finished")
        finish()
    }

    companion object {

        private const val BUNDLE_KEY_PROCESS_ID = "processPid"

        /**
         * Open popup
         *
         * @param context Context
         * @param mode Mode of popup which should be opened
         */
        fun launch(context: Context, mode: PopupType) {
            // The intent always targets ConsentActivity itself; the mode extra is read back
            // through openMode.
            val intent = Intent(context, ConsentActivity::class.java)
            intent.putExtra("mode", mode)
            context.startActivity(intent, null)
        }

        /**
         * Open privacy policy
         *
         * @param context Context
         */
        fun openPrivacyPolicy(context: Context) {
            launch(context, PopupType.PRIVACY_POLICY)
        }

        /**
         * Open terms
         *
         * @param context Context
         */
        fun openTerms(context: Context) {
            launch(context, PopupType.TERMS)
        }

        /**
         * Open privacy settings
         *
         * @param context Context
         */
        fun openPrivacySettings(context: Context) {
            launch(context, PopupType.PRIVACY_SETTINGS)
        }

        /**
         * Open update
         *
         * @param context Context
         */
        fun openUpdate(context: Context) {
            launch(context, PopupType.UPDATE)
        }
    }
}
