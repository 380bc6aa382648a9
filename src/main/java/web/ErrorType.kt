/*
 * Failure kinds that BrowserWebClient passes to onError.
 */
package web

enum class ErrorType {
    CONNECTION_ERROR, HTTP_ERROR
}
