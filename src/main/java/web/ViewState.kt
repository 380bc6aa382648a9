/*
 * Visibility flags for a web screen: Loading shows only progress, Content only the page, Error
 * only its message.
 */
package web

sealed class ViewState(
    val isWebViewInvisible: Boolean,
    val isErrorVisible: Boolean,
    val isProgressBarVisible: Boolean
) {

    object Loading : ViewState(true, false, true)

    object Content : ViewState(false, false, false)

    data class Error(val errorMessage: String) : ViewState(true, true, false)
}
