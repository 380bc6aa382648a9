package app.device

import io.reactivex.disposables.Disposable

/**
 * Marks a subscription that lives as long as the process, so its Disposable is not kept.
 */
internal fun Disposable.ignore() = Unit
