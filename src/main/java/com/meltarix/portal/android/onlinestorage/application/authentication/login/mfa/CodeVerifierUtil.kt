package com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

/**
 * Contract for Authorization Code grant
 */
class CodeVerifierUtil {

    /**
     * Empty until generateNewCodeVerifier runs. deriveCodeChallenge hashes whatever is stored
     * here, so the call order matters.
     */
    var lastCodeVerifier: String = ""

    /**
     * Generates a new random code verifier of 64 bytes.
     * The returned code verifier is also stored inside this instance of [CodeVerifierUtil]
     * to [deriveCodeChallenge].
     *
     * Must be called before [deriveCodeChallenge].
     *
     * @return base64 code verifier which should be sent as 'code_verifier' in an OAuth2 token request.
     */
    fun generateNewCodeVerifier(): String {
        // 64 random bytes encode to 86 URL-safe characters without padding.
        val bytes = ByteArray(64)
        val secureRandom = SecureRandom()
        secureRandom.nextBytes(bytes)
        lastCodeVerifier = base64EncodeToString(bytes)
        return lastCodeVerifier
    }

    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun deriveCodeChallenge(): String {
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            // Base64 output is ASCII only, so ISO-8859-1 gives exactly one byte per character.
            messageDigest.update(lastCodeVerifier.toByteArray(charset("ISO_8859_1")))
            // The 32-byte SHA-256 digest encodes to 43 characters.
            base64EncodeToString(messageDigest.digest())
        } catch (exc: NoSuchAlgorithmException) {
            throw UnsupportedOperationException("SHA 256 not supported cant derive codechallenge")
        } catch (exc: UnsupportedEncodingException) {
            throw IllegalStateException("ISO-8859-1 encoding not supported", exc)
        }
    }

    /**
     * URL-safe, unpadded and unwrapped, so the value can go into a URL query unchanged.
     */
    private fun base64EncodeToString(byteArray: ByteArray) = Base64.encodeToString(byteArray, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
