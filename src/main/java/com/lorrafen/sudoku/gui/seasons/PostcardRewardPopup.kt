/*
 * Shows a dialog that cannot be cancelled and reveals the medal postcard earned for a solved page,
 * then plays looping decorative particle animations. The static show() packs the event and page
 * ids into the fragment arguments. onCreate reads the page id back, and onCreateDialog looks up
 * the medal through the season config and the user's group, fills the views, and schedules the
 * reveal animations after layout. When the particle reveal ends, the pulse and swirl loops start.
 * On dismissal the popup logs the close and notifies the season fragment if one is present.
 */
package com.lorrafen.sudoku.gui.seasons

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.android.inflate
import app.season.SeasonGameConfig
import app.ui.getResourceIdFromAttr
import app.ui.hideNavigationBar
import com.lorrafen.sudoku.R
import norlatix.ButtonAction
import norlatix.Placement
import norlatix.PopupType
import lorrivo.SeasonStorage
import lorvetix.AnimationListenerAdapter

class PostcardRewardPopup : BaseSeasonsPopup() {

    companion object {
        @JvmStatic
        fun show(eventId: Int, pageId: Int, fragmentManager: FragmentManager) {
            // The event id goes under a literal key, while the page id uses SOLVED_PAGE_ID; only
            // the page id is read back in this class.
            val postcardReward = PostcardRewardPopup()

            val args = Bundle()
            args.putInt("seasons.popup.event.id", eventId)
            args.putInt(SOLVED_PAGE_ID, pageId)
            postcardReward.arguments = args

            postcardReward.show(
                fragmentManager,
                "postcard_reward_popup"
            )
        }

        private const val SOLVED_PAGE_ID = "postcard.reward.popup.pageId"
    }

    /**
     * It stays 0 until onCreate copies it from the arguments, which happens before onCreateDialog
     * uses it as the config index.
     */
    var solvedPageId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments() throws if the fragment was created without arguments, so the popup
        // must be opened through show().
        solvedPageId = requireArguments().getInt(SOLVED_PAGE_ID)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        val view = context.inflate(R.layout.fragment_postcard_reward_popup)

        val seasonStorage = SeasonStorage(context, seasonId)

        // Each step is null-safe. A missing config or group leaves postcard null, so the picture
        // and frame keep whatever the layout defines.
        val gameConfigs = SeasonGameConfig
            .loadConfig(context, eventWrapper.event)
            ?.getGroup(seasonStorage.userGroup)

        val postcard = gameConfigs?.let {
            // Looks up the entry for the solved page in the group; a page with no entry gives no
            // medal.
            it[solvedPageId]?.medal
        }

        postcard?.let { medal ->
            view.findViewById<ImageView>(R.id.postcardPicture).setImageDrawable(medal.toDrawable(context))
            view.findViewById<ImageView>(R.id.postcardFrame).setImageResource(
                when {
                    medal.isGold -> R.drawable.frame_gold
                    medal.isSilver -> R.drawable.frame_silver
                    else -> R.drawable.frame_bronze
                }
            )
        }

        // Start the reveal animations once the views have been measured
        view.post {
            // The particles reveal with a 250 ms offset, after the postcard's 100 ms. The listener
            // on this reveal is what starts the endless particle loops.
            view.findViewById<View>(R.id.particles).startAnimation(
                createRevealAnimation(
                    view.findViewById<View>(R.id.particles),
                    onEnd = {
                        animateParticles(view)
                    }
                ).apply { startOffset = 250 }
            )

            view.findViewById<View>(R.id.postcard).startAnimation(
                createRevealAnimation(
                    view.findViewById<View>(R.id.postcard),
                    view.findViewById<View>(R.id.postcard).measuredHeight.toFloat()
                ).apply { startOffset = 100 }
            )

            // The scene is made visible in the same posted block, right after both animations are
            // started.
            view.findViewById<View>(R.id.animationScene).visibility = View.VISIBLE
        }

        val dialog = AlertDialog.Builder(
            requireActivity(),
            requireContext().getResourceIdFromAttr(R.attr.themeDialogNew)
        )
            .setView(view)
            .setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            .setPositiveButton(R.string.norlatix_postcard_rewads_button) { di, _ -> di.dismiss() }
            .create()
            .also {
                // Together with the consumed BACK key, these settings leave the positive button as
                // the way to close the dialog.
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }

        norlatixLogger.logPopupOpen(PopupType.WIN, Placement.GE_SCREEN)

        dialog.window?.hideNavigationBar()

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This close event is logged with CLAIM on every dismissal, whatever the path that closed
        // the dialog.
        norlatixLogger.logPopupClose(PopupType.WIN, ButtonAction.CLAIM)

        // The as? cast gives null when no fragment is found or it is another type, and in that
        // case the notify call is skipped.
        val seasonFragment: SeasonFragment? =
            requireActivity().supportFragmentManager.findFragmentById(R.id.seasonFragment) as? SeasonFragment

        seasonFragment?.onRewardPopupClose()
    }

    //
    // region Animations
    //

    private fun createRevealAnimation(
        view: View,
        verticalOffset: Float = 0f,
        onEnd: (() -> Unit)? = null
    ): Animation {
        // The pivot is the horizontal centre of the bottom edge, so the view grows upward from its
        // base. Width and height must already be measured, which is why callers run inside
        // view.post.
        val animation = AnimationSet(true).apply {
            addAnimation(
                ScaleAnimation(
                    0f, 1f,
                    0f, 1f,
                    view.measuredWidth / 2f, view.measuredHeight.toFloat()
                )
            )
            addAnimation(AlphaAnimation(0f, 1f))

            // A zero offset adds no translation, so the particles only scale and fade in.
            verticalOffset
                .takeIf { it != 0f }
                ?.let { addAnimation(TranslateAnimation(0f, 0f, it, 0f)) }

            // The listener is attached only when a callback is given.
            onEnd?.let {
                setAnimationListener(
                    RevealAnimationListener(onEnd)
                )
            }
        }
        // The 500 ms duration and decelerate curve are set on the whole set, which shares its
        // interpolator with its children.
        animation.duration = 500
        animation.interpolator = DecelerateInterpolator()
        return animation
    }

    private fun startPulseAnimation(
        view: View,
        startOffset: Long = 250,
        startScale: Float = 1f,
        endScale: Float = 0.5f
    ) {
        // Scales around the centre. REVERSE with INFINITE repeats swings the view between the two
        // scales in 500 ms each way. With the defaults, that is 1 to 0.5 and back, forever.
        val scaleAnimation = ScaleAnimation(
            startScale, endScale,
            startScale, endScale,
            view.measuredWidth / 2f, view.measuredHeight / 2f
        ).apply {
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
            duration = 500
            this.startOffset = startOffset
        }

        view.startAnimation(scaleAnimation)
    }

    private fun startPulseAnimationReverse(
        view: View,
        startOffset: Long = 250
    ) {
        // Same pulse, but it grows from 1 to 2 instead of shrinking.
        startPulseAnimation(view, startOffset, 1f, 2f)
    }

    private fun startSwirlAnimation(
        view: View,
        startOffset: Long = 250,
        startScale: Float = 1f,
        endScale: Float = 0.5f
    ) {
        val pivotX = view.measuredWidth / 2f
        val pivotY = view.measuredHeight / 2f

        val animation = AnimationSet(true).apply {
            addAnimation(
                ScaleAnimation(
                    startScale, endScale,
                    startScale, endScale,
                    pivotX, pivotY
                ).apply {
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                    duration = 500
                    this.startOffset = startOffset
                }
            )

            // The rotation swings between 0 and 60 degrees around the same centre pivot as the
            // scale, with the same timing.
            addAnimation(
                RotateAnimation(
                    0f, 60f,
                    pivotX, pivotY
                ).apply {
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                    duration = 500
                    this.startOffset = startOffset
                }
            )

        }
        view.startAnimation(animation)
    }

    private fun startSwirlAnimationReverse(
        view: View,
        startOffset: Long = 250
    ) {
        startSwirlAnimation(view, startOffset, 1f, 2f)
    }

    /**
     * Paired views get opposite pulses, one shrinking and one growing, so the two sides move out
     * of step.
     */
    private fun animateParticles(rootView: View) {
        rootView.findViewById<View>(R.id.redDotLeft).run { startPulseAnimationReverse(this) }
        rootView.findViewById<View>(R.id.redDotRight).run { startPulseAnimation(this) }

        rootView.findViewById<View>(R.id.redCircleRight).run { startPulseAnimationReverse(this) }
        rootView.findViewById<View>(R.id.redCircleLeft).run { startPulseAnimation(this) }

        rootView.findViewById<View>(R.id.yellowCircleRight).run { startPulseAnimationReverse(this) }
        rootView.findViewById<View>(R.id.yellowCircleLeft).run { startPulseAnimation(this) }

        rootView.findViewById<View>(R.id.crossLeft).run { startSwirlAnimation(this) }
        rootView.findViewById<View>(R.id.crossRight).run { startSwirlAnimationReverse(this) }
        rootView.findViewById<View>(R.id.triangle).run { startSwirlAnimationReverse(this) }
    }

    /**
     * Only the end event is handled; it runs the callback given to createRevealAnimation.
     */
    private class RevealAnimationListener(val onEnd: () -> Unit) : AnimationListenerAdapter() {

        override fun onAnimationEnd(animation: Animation) {
            onEnd()
        }
    }

    // endregion
}
