/*
 * Tracks achievement progress. When the A/B config allows achievements, enable() loads the
 * achievements that are not completed and listens for session state codes, and each of those codes
 * starts a progress update. An update refreshes condition progress through the data source, waits
 * for the first load, applies progress to each unlockable achievement and saves it, recording the
 * gains in lastUpdatedAchievements. When the update ends, newly completed achievements are added
 * to the store and updateSubject fires. The started and updating flags prevent updates before
 * enable and keep at most one update running.
 */
package achievements

import abtest.AbTestManager
import achievements2.AchievementStore
import analytics4.AnalyticsManager
import android.app.Application
import app.abtest.isAnyAchievementsEnabled
import app.abtest.isOldAchievementsActive
import app.prefs2.AppPreferences
import app.services.AppServices
import app.ui.TimeUtils
import com.lorrafen.sudoku.achievement.Achievement
import com.lorrafen.sudoku.game.db.RepositoryProvider
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean
import session.SessionInfo
import navigation3.BoardData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import app.singleton.SingletonHolder

class AchievementManager private constructor(application: Application) {

    /**
     * Completes when the first load arrives, so updates chained after it only start once the
     * achievements list is filled.
     */
    private val initSubject = CompletableSubject.create()

    private val achievements = mutableListOf<Achievement>()
    private val localRepository = AppPreferences(application)
    /**
     * The same preferences object serves as both store and cache; each `as` cast throws at
     * construction if AppPreferences lacks that type.
     */
    private val store = localRepository as AchievementStore
    private val cache = localRepository as BoardData
    private val repositoryProvider = RepositoryProvider.getInstance()
    private val repository = repositoryProvider.achievementRepository
    /**
     * Set by compareAndSet in updateAchievements and cleared in onProgressUpdated, so a trigger
     * that arrives during a run is ignored.
     */
    private val updating = AtomicBoolean()
    private val analytics = AchievementAnalytics(AnalyticsManager.getInstance())

    /**
     * Maps the fraction of target gained in the current run to the achievements that gained it.
     * Because of reverseOrder, iteration starts at the largest gain, and getRecentUnlocked relies
     * on that order.
     */
    private val lastUpdatedAchievements = TreeMap<Float, MutableList<Achievement>>(reverseOrder())

    private val updateSubject = PublishSubject.create<Unit>()

    private val abTestApi = AbTestManager.getInstance()

    /**
     * When this is false, the next finished run stores no completed achievements and then sets it
     * back to true.
     */
    private var readyForUpdate = true

    private var started = false

    private val progressSource: AchievementDataSource =
            ConditionManager(repositoryProvider, store, cache)

    init {
        abTestApi.observeAllAbTests()
                .filter(::isAbEnabled)
                .doOnNext(::onAbConfigReady)
                .subscribe()
    }

    private fun onAchievementsLoaded(list: List<Achievement>) {
        achievements.addAll(list)
        Timber.d("Achievements. Initialized with ${list.size} achievements")
        initSubject.onComplete()
    }

    private fun onLifecycleNext(integer: Int) {
        Timber.i("Achievements. lifecycle next")
        updateAchievements()
    }

    /**
     * The config map is not read; only isAnyAchievementsEnabled decides.
     */
    private fun isAbEnabled(abConfig: Map<String, String>): Boolean {
        Timber.i("Achievements. Check A/B enabled ${isAnyAchievementsEnabled()}")
        return isAnyAchievementsEnabled()
    }

    private fun onAbConfigReady(abConfig: Map<String, String>) {
        enable()
    }

    private fun buildAchievementStages(
            achievements: List<Achievement>,
            conditions: List<String>
    ): List<Achievement> {
        // For each condition id in order, keeps that condition's achievements sorted by ascending
        // target up to and including the first one not completed. For example, targets 1, 5 and 10
        // with only 1 completed give 1 and 5. Conditions without achievements are skipped.
        val result = mutableListOf<Achievement>()
        conditions.forEach { conditionId ->
            val list = achievements.filter { it.condition == conditionId }
            if (list.isEmpty()) return@forEach

            val sorted = list.sortedWith { a, b -> compareValues(a.target, b.target) }
            for (achievement in sorted) {
                result.add(achievement)
                if (!achievement.isCompleted) break
            }
        }
        return result
    }

    private fun buildStagesWithProgress(
            achievements: List<Achievement>,
            conditions: List<String>
    ): List<AchievementStage> {
        val result = mutableListOf<AchievementStage>()
        // Pending ids from the store come first, and repository ids are appended only when not
        // already present.
        val conditionIds = store.getPendingIds().toMutableList()
        conditions.forEach { id ->
            if (!conditionIds.contains(id)) {
                conditionIds.add(id)
            }
        }
        conditionIds.forEach { conditionId ->
            val list = achievements.filter { it.condition == conditionId }
            if (list.isEmpty()) return@forEach

            val sorted = list.sortedWith { a, b -> compareValues(a.target, b.target) }

            // next is the completed achievement with the highest target, or the lowest-target one
            // when none is completed. current is the unlockable one with the lowest target, or
            // next when none is unlockable.
            val next = sorted.filter { it.isCompleted }.maxByOrNull { it.target } ?: sorted[0]
            val current = sorted.filter { it.isUnlockable }.minByOrNull { it.target } ?: next

            result.add(AchievementStage(next, current))
        }
        return result
    }

    private fun onUpdateStarted(disposable: Disposable) {
        Timber.i("Achievements. Start progress update")
    }

    private fun onUpdateError(e: Throwable) {
        Timber.e(e, "Achievements. Error on progress update")
    }

    private fun getSourceCompletable(it: SessionInfo) = it.getStateObservable()

    // Session state codes after which the progress is updated.
    private fun isTriggerCode(it: Int) = it == 101 || it == 103

    private fun applyProgress(achievement: Achievement) {
        updateProgress(achievement)
    }

    private fun isUnlockable(it: Achievement): Boolean = it.isUnlockable

    private fun persistAchievement(it: Achievement) = repository.saveAchievement(it)

    private fun loadRecentUnlocked(unit: Unit) = getRecentUnlocked()

    /**
     * Clears the previous run's gains, then applies progress to and saves each unlockable
     * achievement, completing when all saves complete.
     */
    private fun resetAndUpdate(): Completable {
        lastUpdatedAchievements.clear()
        return Observable.fromIterable(achievements)
                .filter(::isUnlockable)
                .doOnNext(::applyProgress)
                .flatMapCompletable(::persistAchievement)
    }

    /**
     * Returns, for each condition, its achievements up to the first one not completed.
     */
    fun observeAchievements(): Single<List<Achievement>> =
            Single.zip(
                    repository.observeAll(),
                    repository.observeIds()
            ) { list, list2 -> buildAchievementStages(list, list2) }

    /**
     * Returns the current and the next achievement stage for each condition.
     */
    fun observeStages(): Single<List<AchievementStage>> =
            Single.zip(
                    repository.observeAll(),
                    repository.observeIds()
            ) { list, list2 -> buildStagesWithProgress(list, list2) }

    /**
     * Returns recently unlocked achievements, waiting for a running progress update to finish.
     */
    fun getAchievementsList(): Single<List<Achievement>> {
        // While an update runs, this waits for its end signal. The fromCallable branch re-reads
        // the flag at subscription, so an update that ended in between still gives a result
        // instead of waiting for the next run.
        return if (updating.get()) {
            getUpdateSignal()
                .mergeWith(Observable.fromCallable { updating.get() }.filter { !it }.map { Unit })
                .map(::loadRecentUnlocked)
                .take(1L)
                .singleOrError()
        } else {
            Single.just(getRecentUnlocked())
        }
    }

    /**
     * Apply progress to achievement.
     */
    private fun updateProgress(achievement: Achievement) {
        if (achievement.isCompleted) return

        val progress = progressSource.get(achievement.condition).progress

        // Holds the previous state when the state changes, and -1 otherwise; it is used only by
        // the log lines below.
        var action = -1

        if (achievement.progress < progress) {
            // The gain is measured as a fraction of target. For target 10 and progress going from
            // 2 to 5, 0.5 minus 0.2 is about 0.3, which rounds to 0.3 at four decimals, so tiny
            // float differences do not create separate keys.
            val value: Float =
                    (progress.toFloat() / achievement.target) -
                            (achievement.progress.toFloat() / achievement.target)
            val scaled =
                    BigDecimal(value.toString())
                            .setScale(4, RoundingMode.HALF_EVEN)
                            .toFloat()

            lastUpdatedAchievements.getOrPut(scaled, { mutableListOf() }).add(achievement)
        }

        achievement.progress = progress

        // States: 0 - no progress, 1 - in progress, 2 - completed
        when {
            // A target of 0 matches no branch, so such achievements keep their state. Progress at
            // or above target unlocks, and unlockAchievement sets state 2 itself.
            achievement.target != 0 && achievement.progress == 0
                    && achievement.state != 0 -> {
                action = achievement.state
                achievement.state = 0
            }
            achievement.target != 0 && achievement.progress in 1..(achievement.target - 1)
                    && achievement.state != 1 -> {
                action = achievement.state
                achievement.state = 1
            }
            achievement.target != 0 && achievement.progress >= achievement.target
                    && achievement.state != 2 -> {
                action = unlockAchievement(achievement)
            }
        }
        if (action != -1) {
            Timber.i("Achievements. ${achievement.id} progress = ${achievement.progress} | state ${action.stateName()} -> ${achievement.state.stateName()}")
        } else if (achievement.progress > 0) {
            Timber
                    .i("Achievements. ${achievement.id} progress = ${achievement.progress} | state ${achievement.state.stateName()}")
        }
    }

    /**
     * Update achievements progress.
     */
    fun updateAchievements() {
        Timber.i("Achievements. disable. Ignore")
        when {
            !started -> Timber.i("Achievements. not enabled. Ignore")
            // Only one caller wins compareAndSet; doFinally releases the flag whether the run
            // completes or fails.
            updating.compareAndSet(false, true) -> {
                // updateAll runs on the io scheduler, then the chain waits for initSubject. Errors
                // are logged and turned into completion, so the subscriber, which has no error
                // handler, never receives them.
                progressSource
                        .updateAll()
                        .subscribeOn(Schedulers.io())
                        .andThen(initSubject)
                        .andThen(resetAndUpdate())
                        .doOnError(::onUpdateError)
                        .onErrorComplete()
                        .doFinally(::onProgressUpdated)
                        .doOnSubscribe(::onUpdateStarted)
                        .subscribe()
            }
            else -> Timber.i("Achievements. Progress update already running. Ignore")
        }
    }

    private fun onProgressUpdated() {
        updating.set(false)

        Timber.i("Achievements. Progress update complete")

        // Completed achievements from this run are appended to the stored list in descending gain
        // order. A run with readyForUpdate false stores nothing and re-arms the flag.
        if (readyForUpdate) {
            lastUpdatedAchievements.values.flatten()
                    .filter { it.isCompleted }
                    .let {
                        if (it.isNotEmpty()) {
                            store.setAchievements(store.getAchievements() + it)
                        }
                    }
        } else {
            readyForUpdate = true
        }

        // Fires after every run, including failed runs, which releases callers waiting in
        // getAchievementsList.
        updateSubject.onNext(Unit)
    }

    private fun unlockAchievement(achievement: Achievement): Int {
        val prevState = achievement.state

        achievement.state = 2

        // The date is kept as dd.MM.yyyy text with Locale.US, so the device locale does not change
        // the digits.
        val date = SimpleDateFormat("dd.MM.yyyy", Locale.US).format(Date())
        achievement.date = date

        analytics.logAchievementEarned(achievement)

        return prevState
    }

    /**
     * Picks up to three achievements: first from this run's gains, largest first and one per
     * condition; then it fills the free slots from the loaded list by lowest target, one per
     * condition, skipping conditions already chosen.
     */
    private fun getRecentUnlocked(): List<Achievement> {
        val unlockedAchievements = lastUpdatedAchievements.values
                .flatten()
                .filter { it.isUnlockable && it.displayProgress }

        val distinctAchievements = mutableSetOf<String>()
        // Set.add returns false for a repeated condition, so only the first achievement per
        // condition, which has the largest gain, passes.
        val distinct = unlockedAchievements.filter { distinctAchievements.add(it.condition) }

        val topThree = distinct.take(3)
        val out = topThree.toMutableList()

        if (topThree.size < 3) {
            val raised = achievements.filter { it.isUnlockable && it.displayProgress }
                    .sortedWith { a, b -> compareValues(a.target, b.target) }
                    .distinctBy { it.condition }
                    .filter { a -> topThree.none { it.condition == a.condition } }
                    .take(3 - topThree.size)

            out.addAll(raised)
        }

        return out
    }

    fun enable() {
        if (started) return

        started = true

        // When the stored enabled flag is set, the notified flag is reset. Then either the start
        // of today becomes the last unlock time, or, if old achievements are active, the first
        // run's completions are kept out of the store.
        val enabled = store.getIsEnabled()
        if (enabled) {
            store.setNotified(false)
            if (!isOldAchievementsActive()) {
                store.setLastUnlockTime(TimeUtils.getStartOfToday())
            } else {
                readyForUpdate = false
            }
        }

        repository.getNotCompleted()
                .doOnSuccess(::onAchievementsLoaded)
                .subscribe()

        // switchMap follows only the latest session's state stream, and codes 101 and 103 each
        // start an update.
        AppServices.provideSettingsFlow()
                .switchMap(::getSourceCompletable)
                .filter(::isTriggerCode)
                .doOnNext(::onLifecycleNext)
                .subscribe()
    }

    fun getUpdateSignal(): Observable<Unit> = updateSubject

    fun getAchievementsSource(): Single<List<Achievement>> = repository.observeAll()

    companion object AchievementManagerFactory :
            SingletonHolder<AchievementManager, Application>(::AchievementManager) {

        override fun getInstance(): AchievementManager = super.getInstance()

        override fun getInstance(arg: Application): AchievementManager = super.getInstance(arg)
    }
}
