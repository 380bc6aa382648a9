/*
 * Keeps achievement progress in a DAO and fills the DAO from a bundled JSON asset while the table
 * is still empty. Construction starts that seeding at once. The three read methods chain after
 * initializationSubject, so their DAO queries run only after seeding has finished or been skipped.
 * saveAchievement writes directly and does not wait. Seeding also copies the config's settings
 * into AppPreferences.
 */
package app.progress

import achievement.AchievementMapper
import achievement.VendorListData
import android.content.Context
import app.analytics3.Logger2
import app.prefs2.AppPreferences
import app.sudoku.dao.AchievementDao
import com.lorrafen.sudoku.achievement.Achievement
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class AchievementRepository(
    private val context: Context,
    private val dao: AchievementDao
) {

    private val preferences = AppPreferences(context)
    /**
     * Completed by loadDefaultConfig's doFinally and never failed, so reads still go ahead after a
     * seeding error, just without the seeded rows.
     */
    private val initializationSubject: CompletableSubject = CompletableSubject.create()
    private val configParser = AchievementMapper()

    fun observeIds(): Single<List<String>> {
        return initializationSubject
            .andThen(dao.getAchievementConditions())
            .subscribeOn(Schedulers.io())
    }

    fun observeAll(): Single<List<Achievement>> {
        return initializationSubject
            .andThen(dao.get())
            .subscribeOn(Schedulers.io())
    }

    fun getNotCompleted(): Single<List<Achievement>> {
        return initializationSubject
            .andThen(dao.getUnfinishedAchievements())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Passes only id, progress, state and date to updateProgress. The other fields of the
     * Achievement are not written here.
     */
    fun saveAchievement(data: Achievement): Completable {
        return dao.updateProgress(data.id, data.progress, data.state, data.date)
            .subscribeOn(Schedulers.io())
    }

    fun debugAddAllAchievements(): Completable {
        Logger2.info("Debug, add all achievements start ...")

        return getNotCompleted()
            .flatMapCompletable { achievements ->
                val date = SimpleDateFormat("dd.MM.yyyy", Locale.US).format(Date())
                // Changes each unfinished achievement in place: level goes up by one, state
                // becomes 2 and date becomes today's dd.MM.yyyy string. Each change yields one
                // save Completable.
                val advance = achievements.map { achievement ->
                    achievement.level = achievement.level + 1
                    achievement.state = 2
                    achievement.date = date
                    saveAchievement(achievement)
                }

                // merge subscribes to all saves at once and completes after every one has
                // finished. An empty list completes immediately.
                return@flatMapCompletable Completable.merge(advance)
            }
            .doFinally { Logger2.info("... finish debug add all achievements") }
    }

    private fun loadDefaultConfig() {
        // toSingle(0) treats a missing count as 0, so a missing count still leads to seeding. The
        // filter turns any count other than 0 into an empty result, which skips the read and
        // insert steps.
        dao.getCount()
            .toSingle(0)
            .filter { count -> count == 0 }
            .subscribeOn(Schedulers.io())
            .map { readDefaultConfig() }
            .doOnError { error -> Logger2.logError("Can't read Achievements config $CONFIG_PATH: $error") }
            .flatMapObservable { achievements ->
                Logger2.info("Achievements. Repository Processing default config with ${achievements.size} achievements")
                // Each parsed achievement becomes a separate insert. flatMapCompletable runs the
                // inserts concurrently, and the first failure ends the chain.
                Observable.fromIterable(achievements)
            }
            .flatMapCompletable { achievement ->
                dao.insertAchievement(achievement)
            }
            .doOnError { error ->
                Logger2.error(error, "Achievements. Repository Error on insert Achievement in DB")
            }
            .doOnComplete {
                Logger2.info("Achievements. Repository Read default config complete")
            }
            .doFinally {
                // Runs on completion, on error and on skip, which releases the waiting readers in
                // every case. Errors are only logged, because the subscribe below has empty
                // handlers.
                initializationSubject.onComplete()
            }
            .doOnSubscribe {
                Logger2.info("Achievements. Repository Read default config start")
            }
            .subscribe({ }, { })
    }

    /**
     * Parses the asset into VendorListData with Gson, and use closes the stream. The settings are
     * saved to preferences as a side effect. Each entry is then mapped to an Achievement. Any I/O
     * or parse exception fails the map step in loadDefaultConfig.
     */
    private fun readDefaultConfig(): List<Achievement> {
        val config = context.assets.open(CONFIG_PATH).use { inputStream ->
            Gson().fromJson(InputStreamReader(inputStream), VendorListData::class.java)
        }
        preferences.achievementSettings = config.settings

        return config.achievements.map { item -> configParser.toAchievement(item) }
    }

    /**
     * This block sits after the property initializers, so preferences, initializationSubject and
     * configParser are already set when seeding starts.
     */
    init {
        loadDefaultConfig()
    }

    companion object {
        private const val CONFIG_PATH = "achievements/achievements_config.json"
    }
}
