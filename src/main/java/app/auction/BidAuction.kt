/*
 * Runs a one-shot post-bid auction. start merges the bid requests of every enabled bidder under
 * one overall timeout and compares each successful bid with the current winner by priority, then
 * by price, destroying the ad of each loser. When the merged stream ends or times out, complete
 * builds the result and pushes it into a SingleSubject that every start call returns. Once
 * interrupted is set, by complete or by a bid at the unique top priority, each later successful
 * bid is destroyed on arrival.
 */
package app.auction

import ads.AdType
import app.adapter.BidResult
import app.adapter.Bidder
import solrorel.DalvaVelModule
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.SingleSubject
import impression.BidParams
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Auction implementation for post bid flow.
 * Requests a bid from each enabled adapter, keeps the best bid as winner
 * and emits the result once the auction completes.
 */
class BidAuction<ParamsT : Any, AdT : Any> (
    private val adType: AdType,
    private val impressionId: BidParams,
    private val dalvaVelAdapters: Set<Bidder<ParamsT, AdT>>,
    private val timeoutMillis: Long,
    private val price: Double?,
    private val minPrice: Double,
    private val params: ParamsT,
    private val timeoutScheduler: Scheduler = AndroidSchedulers.mainThread()
) : Auction<AdT> {

    /**
     * Current best successful bid. Replaced bids have their ads destroyed, so this is the only one
     * whose ad is kept.
     */
    private var winner: BidResult.Success<AdT>? = null
    /**
     * Read only by buildResult, and only to choose between TIMEOUT and ERROR when there is no
     * winner.
     */
    private var lastError: Throwable? = null
    /**
     * Subscription to the merged, timed bid stream, which complete disposes.
     */
    private var timeoutDisposable: Disposable? = null
    /**
     * Holds the one auction result. A SingleSubject keeps its first onSuccess and ignores any
     * later one.
     */
    private val resultSubject: SingleSubject<AuctionResult<AdT>> = SingleSubject.create()

    /**
     * Once true, every incoming successful bid is destroyed instead of being ranked.
     */
    private val interrupted: AtomicBoolean = AtomicBoolean(false)

    // Set by the first start() that gets past the conducted check.
    private val started: AtomicBoolean = AtomicBoolean(false)

    // Highest priority among enabled adapters, only if exactly one adapter has it.
    private val maxPriority: Int? = dalvaVelAdapters.filter { it.isEnabled }
        .map(Bidder<ParamsT, AdT>::priority)
        .let { priorities ->
            priorities.maxOrNull()?.takeIf { maxPriority ->
                priorities.count {
                    // For example, priorities [1, 3, 2] give 3, while [3, 3, 1] give null, so in
                    // that case no single bid can end bidding early.
                    it == maxPriority
                } == 1
            }
        }

    /**
     * Pairs the result with its bidder's priority so that onBidReceived can rank it.
     */
    private fun toPriorityPair(
        adapter: Bidder<ParamsT, AdT>,
        result: BidResult<AdT>
    ): Pair<Int, BidResult<AdT>> {
        return adapter.priority to result
    }

    /**
     * Only records and logs the error. onErrorComplete downstream turns it into normal completion,
     * so onComplete still runs and buildResult sees this error.
     */
    private fun onError(throwable: Throwable) {
        lastError = throwable // Store last error.
        if (throwable is TimeoutException) {
            DalvaVelModule.config("DalvaVel timeout on $adType auction($impressionId)")
        } else {
            DalvaVelModule.logSevere("Error on $adType auction($impressionId)")
        }
    }

    /**
     * Routed through complete, so the interrupted flag is set and the timer is disposed before the
     * result is emitted.
     */
    private fun onComplete() {
        val result = complete()
        DalvaVelModule.config("$adType auction($impressionId) complete: $result")
        resultSubject.onSuccess(result)
    }

    private fun onBidReceived(bid: Pair<Int, BidResult<AdT>>) {
        val priority = bid.component1()
        // Results that are not successes are ignored entirely: they never win and never set
        // lastError.
        val localBid = bid.component2() as? BidResult.Success<AdT>
        if (localBid != null) {

            if (interrupted.get()) {
                localBid.destroyAd()
                return
            }

            // Example: with a winner at priority 2 and price 1.5, a bid at priority 2 and price
            // 1.8 wins, a bid at priority 1 and price 5.0 loses, and any bid at priority 3 wins.
            val currentWinner = winner
            // is incoming bid must be new winner?
            // - it is the first bid
            // - its priority is higher than current
            // - same priority, but its price is higher than current
            val insert = currentWinner == null ||
                priority > currentWinner.priority ||
                (priority == currentWinner.priority && localBid.price > currentWinner.price)

            if (insert) {
                // Save new possible winner:
                winner?.destroyAd()
                // The previous winner's ad is destroyed just before it is replaced, so only one
                // winning ad stays alive.
                winner = localBid
                DalvaVelModule.fine("$adType new winner candidate received: ${localBid.ad}, priority=$priority")
                // If the unique maximum priority is 3, a priority-3 bid stops later bids from
                // being accepted, but the result is still emitted only when the stream ends or
                // times out.
                if (maxPriority != null && priority == maxPriority) {
                    // auction is complete with special case priority
                    interrupted.set(true)
                    DalvaVelModule.config("$adType auction($impressionId) is interrupted: max priority bid received")
                }
            } else {
                localBid.destroyAd()
            }
        }
    }

    /**
     * Immediately complete call, interrupted, and return result:
     * @see AuctionResult.FailureResult
     * @see AuctionResult.SuccessResult
     */
    override fun complete(): AuctionResult<AdT> {
        // lock auction as interrupted and dispose the timer
        interrupted.set(true)
        // Disposing drops the pending bid requests together with the timeout timer.
        timeoutDisposable?.dispose()
        timeoutDisposable = null

        // build callback
        return buildResult()
    }

    private fun buildResult(): AuctionResult<AdT> {
        val winner = winner
        val lastError = lastError

        // Order matters: any winner beats recorded errors. Without a winner, a timeout maps to
        // TIMEOUT, any other error to ERROR, and no error at all to NO_FILL.
        return when {
            winner != null -> {
                AuctionResult.SuccessResult(winner.ad)
            }
            lastError is TimeoutException -> {
                AuctionResult.FailureResult("TIMEOUT")
            }
            lastError != null -> {
                AuctionResult.FailureResult("ERROR")
            }
            else -> {
                AuctionResult.FailureResult("NO_FILL")
            }
        }
    }


    override fun hasWinner(): Boolean {
        return winner != null
    }

    override fun start(): Single<AuctionResult<AdT>> {
        // A finished auction returns its stored result. The CONDUCTED value is dropped because the
        // subject already holds a value.
        if (resultSubject.hasValue() || resultSubject.hasThrowable()) {
            DalvaVelModule.config("$adType auction($impressionId) already started or conducted")
            resultSubject.onSuccess(AuctionResult.FailureResult("CONDUCTED"))
            return resultSubject
        } else if (!started.compareAndSet(false, true)) {
            DalvaVelModule.config("$adType auction($impressionId) already started or conducted")
            return resultSubject
        } else if (dalvaVelAdapters.none { it.isEnabled }) {
            DalvaVelModule.config("$adType auction($impressionId) adapters disabled")
            resultSubject.onSuccess(AuctionResult.FailureResult("DISABLED"))
            return resultSubject
        } else {
            DalvaVelModule.config("Start $adType auction($impressionId), maxPriority=$maxPriority")
            val requests = dalvaVelAdapters.filter {
                it.isEnabled
            }.map { adapter: Bidder<ParamsT, AdT> ->
                adapter.requestBid(price, minPrice, params)
                    .map { result ->
                        toPriorityPair(adapter, result)
                    }
            }

            // The timeout covers the whole merged stream, not each bid. The first bidder error or
            // the timeout ends the stream, and onErrorComplete turns either into completion so
            // onComplete still runs.
            timeoutDisposable = Single.merge(requests)
                .doOnNext(::onBidReceived)
                .ignoreElements()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS, timeoutScheduler)
                .doOnError(::onError)
                .onErrorComplete()
                .subscribe(::onComplete)

            return resultSubject
        }
    }

}
