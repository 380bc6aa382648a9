/*
 * Checks PurchaseValidator.validate with a key pair made for each test instance. The test signs a
 * purchase JSON with SHA1withRSA and passes the Base64 public key, the data and the signature. A
 * refused purchase surfaces as an IOException, so each negative case expects that exception or a
 * failed call.
 */
package billing2

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurchaseValidatorTest {

    /**
     * A fresh 1024-bit RSA pair for each test instance. publicKey is the Base64 of its standard
     * X.509 encoding, which is the form validate takes as its key.
     */
    private val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    private val publicKey = Base64.getEncoder().encodeToString(keys.public.encoded)

    private fun purchaseJson(token: String) =
        """{"productId":"com.lorrafen.killer.sudoku.free.premium","orderId":"GPA.$token","purchaseToken":"$token"}"""

    private fun sign(data: String): String = Signature.getInstance("SHA1withRSA").run {
        initSign(keys.private)
        update(data.toByteArray())
        Base64.getEncoder().encodeToString(sign())
    }

    @Test
    fun placeholderStoreKeyRefusesEveryPurchase() {
        val data = purchaseJson("t")
        try {
            // The key comes from a default BillingConfig, not from the pair that signed the data,
            // so validate has to throw.
            PurchaseValidator.validate(billing.BillingConfig().storeKey, data, sign(data))
            throw AssertionError("the placeholder key must not validate a purchase")
        } catch (expected: IOException) {
        }
    }

    @Test
    fun signatureCheckAcceptsOnlyTheSignedData() {
        val data = purchaseJson("t")
        assertTrue(PurchaseValidator.validate(publicKey, data, sign(data)))
        try {
            // Swapping the token changes the signed bytes, so the signature of the original data
            // no longer matches.
            PurchaseValidator.validate(publicKey, data.replace("\"t\"", "\"u\""), sign(data))
            throw AssertionError("changed data must not validate")
        } catch (expected: IOException) {
        }
        // With an empty signature, validate must throw, whatever the exception type. runCatching
        // only records whether it returned.
        assertFalse(runCatching { PurchaseValidator.validate(publicKey, data, "") }.isSuccess)
    }
}
