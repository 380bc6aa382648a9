package dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Carries the result codes that dialogs post to the activity showing them. Only results posted
 * while an observer is subscribed are delivered.
 */
object DialogResultBus {

    class Result(val dialog: DialogFragment, val code: Int)

    private val results = PublishSubject.create<Pair<FragmentActivity, Result>>()

    fun post(dialog: DialogFragment, code: Int) {
        val activity = dialog.activity ?: return
        results.onNext(activity to Result(dialog, code))
    }

    fun observe(activity: FragmentActivity): Observable<Result> =
        results.filter { it.first === activity }.map { it.second }
}
