package app.banner.logger

/**
 * Reports what happens to one shown banner.
 */
interface BannerLogger {
    fun onShowing()
    fun onClicked()
}
