/*
 * Interface for load outcomes: success, failure, cycle finish and the selected ad.
 */
package app.banner2

import impression.ImpressionData

interface BannerListener {

    fun onLoaded()

    fun onFailed()

    fun onFinished()

    fun onAdSelected(@Suppress("UNUSED_PARAMETER") data: ImpressionData)
}
