/*
 * Holds the push messaging token in a stored preference and exposes it as a stream. On creation it
 * asks FirebaseMessaging for the current token, then stores it on success or logs the failure.
 * onTokenRefreshed stores later tokens the same way, so getToken subscribers see each new value.
 * Instances come through the companion, which builds them with SingletonHolder from a Context.
 */
package push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import fcm.FcmModule
import fcm2.FcmTokenProvider
import fcm2.TokenProvider
import io.reactivex.Observable
import app.singleton.SingletonHolder

class TokenManager private constructor(context: Context) : TokenSource {

    private val tokenSettings: TokenProvider = FcmTokenProvider(context)

    /**
     * The request is asynchronous, so the token is stored only when the success listener runs,
     * after construction has returned.
     */
    init {
        FirebaseMessaging.getInstance()
                .token
                .addOnFailureListener { exception -> logTokenError(exception) }
                .addOnSuccessListener { token -> storeToken(token) }
    }

    override fun getToken(): Observable<String> = tokenSettings.token.asObservable()

    /**
     * Called from outside with a new token, and overwrites the stored one.
     */
    fun onTokenRefreshed(token : String ) {
        FcmModule.logInfo("Token refreshed: $token")
        tokenSettings.token.set(token)
    }

    private fun storeToken(token: String) {
        FcmModule.logInfo("Fetching token successful: $token")
        tokenSettings.token.set(token)
    }

    private fun logTokenError(exception : Exception) {
        FcmModule.logWarning("Fetching token failed: ${exception.message}")
    }

    companion object : SingletonHolder<TokenManager, Context>(::TokenManager) {
        override fun getInstance(): TokenManager = super.getInstance()

        override fun getInstance(arg: Context): TokenManager = super.getInstance(arg)
    }
}
