/*
 * Computes SMS Retriever app-signature strings for the installed package. getAppSignatures reads
 * the signing certificates from PackageManager and passes each signer, as hex characters, to hash.
 * hash digests the package name and certificate with SHA-256 and trims the result to a short
 * Base64 string. Failures are logged and give fewer strings or none, not an exception.
 */
package com.zallevan.fridgenotes.core.sms

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

/**
 * Derives this app's SMS-Retriever "app signature" — the 11-char truncated
 * Base64 of a SHA-256 hash of the package name followed by the signing
 * certificate.
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {

    /** @return the truncated app-signature hashes, or an empty list on failure. */
    fun getAppSignatures(): List<String> {
        val signatures = mutableListOf<String>()
        return try {
            val signatureInfo = packageManager
                .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo

            // A null signingInfo or signer array skips the loop, so the result is an empty list.
            val rawSigs: Array<Signature>? = signatureInfo?.apkContentsSigners
            rawSigs?.forEach { signature ->
                val hash = hash(packageName, signature.toCharsString())
                if (hash != null) signatures.add(hash)
            }
            signatures
        } catch (e: Exception) {
            // Any exception returns the hashes gathered before it, which may be none.
            Log.e(TAG, "Unable to get package signature: ${e.message}")
            signatures
        }
    }

    private fun hash(packageName: String, signature: String): String? {
        // A single space separates the package name from the certificate, and changing it changes
        // every hash.
        val appInfo = "$packageName $signature"
        try {
            val messageDigest = MessageDigest.getInstance(HASH_TYPE)
            messageDigest.update(appInfo.toByteArray(StandardCharsets.UTF_8))
            // Only the first 9 of the 32 digest bytes are kept, and 9 bytes encode to exactly 12
            // Base64 characters with no padding.
            val hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES)
            val base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING or Base64.NO_WRAP)
            // Cutting those 12 characters to 11 gives the final signature string.
            return base64Hash.substring(0, NUM_BASE64_CHAR)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "hash:NoSuchAlgorithmException: ${e.message}")
        }
        return null
    }

    companion object {
        private const val HASH_TYPE = "SHA-256"
        private const val NUM_HASHED_BYTES = 9
        private const val NUM_BASE64_CHAR = 11
        private const val TAG = "AppSignatureHelper"
    }
}
