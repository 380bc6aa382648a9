package app.web

/**
 * A web page the navigator opens in the web-page screen, passed in the intent by name
 * (`setWebPage`/`getWebPage`). The first commit names no page, so none is listed.
 */
enum class Page
