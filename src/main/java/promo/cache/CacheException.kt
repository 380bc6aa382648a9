/*
 * A caching failure identified by a numeric error code, which is also included in its message.
 */
package promo.cache

internal data class CacheException(val errorCode: Int) : Exception("Error during caching, error code: $errorCode")
