/*
 * Rewrites stored date strings that start with an Arabic-Indic digit so they use the same pattern
 * with ASCII digits, and does this at most once per install. createArabicFixObservable checks a
 * flag in ArabicFixPrefs, runs fixArabicDates inside database.runInTransaction, and sets the flag
 * only after that returns. fixArabicDates handles game trend ids first and season medal dates
 * second, each as a blocking Rx chain that reads, filters, reformats and updates.
 */
package storage

import android.content.Context
import com.lorrafen.migration.AppDatabase
import io.reactivex.Completable
import io.reactivex.Observable
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Only the first character is tested, against U+0660–U+0669 and U+06F0–U+06F9 (Arabic-Indic and
 * extended Arabic-Indic digits in Unicode). An empty string gives false.
 */
fun String.isFirstCharArabic(): Boolean {
    if (isNotEmpty()) {
        val char = this[0]
        if (char in '\u0660'..'\u0669' ||
            char in '\u06F0'..'\u06F9'
        ) {
            return true
        }
    }
    return false
}

fun createArabicFixObservable(
        database: AppDatabase,
        appContext: Context,
        logger: MigrationLogger
): Completable {
    return Completable.create { emitter ->
        val prefs = ArabicFixPrefs(appContext)

        if (prefs.isArabicDateFixed) {
            Timber.d("NativeMigration. Db arabic fix not required")
            emitter.onComplete()
            return@create
        }

        Timber.d("NativeMigration. Db start arabic fix")
        logger.reportStart()

        database.runInTransaction {
            fixArabicDates(database)
        }

        Timber.d("NativeMigration. Db arabic fix completed")

        // The flag is written after the transaction returns, so any exception above leaves it
        // false and the fix runs again on the next subscription.
        prefs.setArabicDateFixed(true)

        logger.reportFinish()

        emitter.onComplete()
    }
}

private fun fixArabicDates(database: AppDatabase) {
    // Both formatters use the same pattern and differ only in locale. Parsing with the Arabic one
    // and formatting with the US one keeps the day-month-year order and switches the digits to
    // ASCII.
    val arabicFormatter = SimpleDateFormat("dd-MM-yyyy", Locale("ar"))
    val usFormatter = SimpleDateFormat("dd-MM-yyyy", Locale.US)

    database.sudokuGameDao()
            .observeGames()
            .flatMapObservable { games -> Observable.fromIterable(games) }
            .filter { game -> game.trendId?.isFirstCharArabic() == true }
            .map { game ->
                val date = arabicFormatter.parse(game.trendId!!)!!
                game.trendId = usFormatter.format(date)
                game
            }
            .flatMapCompletable { game ->
                database.sudokuGameDao().updateGame(game)
            }
            .doOnError(MigrationHelper::reportError)
            .blockingAwait()

    val arabicDotsFormatter = SimpleDateFormat("dd.MM.yyyy", Locale("ar"))
    val usDotsFormatter = SimpleDateFormat("dd.MM.yyyy", Locale.US)

    database.seasonMedalDao()
            .get()
            .flatMapObservable { medals ->
                Observable.fromIterable(medals)
            }
            .filter { medal ->
                medal.date.isFirstCharArabic()
            }
            .map { medal ->
                val date = arabicDotsFormatter.parse(medal.date)!!
                medal.date = usDotsFormatter.format(date)
                medal
            }
            .flatMapCompletable { medal ->
                database.seasonMedalDao().updateMedal(medal)
            }
            .doOnError(MigrationHelper::reportError)
            .blockingAwait()
}
