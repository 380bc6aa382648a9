package billing2

import android.util.Base64
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that purchase data was signed by the store with the private key that belongs to the
 * application's public key (Base64 of an X.509 RSA key, as the store console shows it).
 */
internal object PurchaseValidator {

    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * @return true when [signature] (Base64) is a valid signature of [signedData]
     * @throws IOException when the key or the signature cannot be read, or the signature does not
     * match the data
     */
    @Throws(IOException::class)
    fun validate(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (base64PublicKey.isEmpty() || signedData.isEmpty() || signature.isEmpty()) {
            throw IOException("Purchase verification failed: missing data.")
        }
        val key = generatePublicKey(base64PublicKey)
        if (!verify(key, signedData, signature)) {
            throw IOException("Purchase verification failed: signature does not match the data.")
        }
        return true
    }

    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                .generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // RSA is present on every Android device; its absence is not a purchase fault.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e")
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid Base64 in the public key: $e")
        }
    }

    @Throws(IOException::class)
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            throw IOException("Base64 decoding of the signature failed.")
        }
        try {
            val verifier = Signature.getInstance(SIGNATURE_ALGORITHM)
            verifier.initVerify(publicKey)
            verifier.update(signedData.toByteArray())
            return verifier.verify(signatureBytes)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            throw IOException("Invalid key specification.")
        } catch (e: SignatureException) {
            throw IOException("Signature exception.")
        }
    }
}
