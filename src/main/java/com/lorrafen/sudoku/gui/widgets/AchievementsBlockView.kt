package com.lorrafen.sudoku.gui.widgets

import achievements.AchievementManager
import achievements.AchievementScreenAnalytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.achievement.ui.bindProgress
import app.achievement.ui.setAchievementIcon
import app.achievement.ui.setAchievementName
import app.achievement.ui.setUnlockedState
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.achievement.Achievement
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The achievements block of the win screens: once attached it lists the achievements that the
 * finished game advanced (at most three, as the manager picks them) with their progress, and logs
 * the show through the logger that the screen hands in. With nothing to show it hides itself.
 */
class AchievementsBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var logger: AchievementScreenAnalytics? = null
    private var disposable: Disposable? = null

    init {
        orientation = VERTICAL
    }

    fun setLogger(logger: AchievementScreenAnalytics) {
        this.logger = logger
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposable?.dispose()
        disposable = AchievementManager.getInstance().getAchievementsList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::show) { visibility = GONE }
    }

    override fun onDetachedFromWindow() {
        disposable?.dispose()
        disposable = null
        super.onDetachedFromWindow()
    }

    private fun show(achievements: List<Achievement>) {
        removeAllViews()
        if (achievements.isEmpty()) {
            visibility = GONE
            return
        }
        val inflater = LayoutInflater.from(context)
        for (achievement in achievements) {
            val item = inflater.inflate(R.layout.item_achievement_block, this, false)
            item.bindAchievementItem(achievement)
            addView(item)
        }
        logger?.logFinishGameAchievement()
        logger?.logAchievementsShow(achievements)
    }
}

/** Shows [achievement] in an item_achievement_block row: its icon, locked or not, its name and its progress. */
internal fun View.bindAchievementItem(achievement: Achievement) {
    findViewById<AppCompatImageView>(R.id.achievement_icon).apply {
        setAchievementIcon(achievement)
        setUnlockedState(achievement.isCompleted)
    }
    findViewById<AppCompatTextView>(R.id.achievement_name).setAchievementName(achievement)
    achievement.bindProgress(
        findViewById<ProgressBar>(R.id.achievement_progress),
        findViewById<AppCompatTextView>(R.id.achievement_progress_text)
    )
}
