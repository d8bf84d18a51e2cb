package com.zallevan.fridgenotes.core.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * [SmsRetrieverProvider] on the Play services SMS Retriever: no SMS permission is needed, and
 * Play services hands over only a message that carries this app's signature hash.
 */
class SmsRetrieverManager @Inject constructor(
    @ApplicationContext private val context: Context,
) : SmsRetrieverProvider {

    /**
     * Each collection registers its own receiver and starts one retrieval; the receiver is
     * unregistered when the collector stops.
     */
    override fun startListeningForOtp(): Flow<String> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
                val extras = intent.extras ?: return
                @Suppress("DEPRECATION")
                val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
                if (status.statusCode != CommonStatusCodes.SUCCESS) return
                val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
                OTP_PATTERN.find(message)?.let { trySend(it.value) }
            }
        }
        // Exported, but only senders holding Play services' permission can deliver the broadcast.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED,
        )
        // Without Play services (as under Robolectric) retrieval cannot start; the code can still
        // be typed, so the failure is only logged.
        runCatching {
            SmsRetriever.getClient(context).startSmsRetriever()
                .addOnFailureListener { Log.w(TAG, "SMS Retriever failed to start: ${it.message}") }
        }.onFailure { Log.w(TAG, "SMS Retriever unavailable: ${it.message}") }
        awaitClose { context.unregisterReceiver(receiver) }
    }

    /** The first of the app's signature hashes, or an empty string when none can be read. */
    override fun getAppSignature(): String =
        AppSignatureHelper(context).getAppSignatures().firstOrNull().orEmpty()

    companion object {
        private const val TAG = "SmsRetrieverManager"

        /** Exactly six digits standing on their own, so longer numbers in the message are skipped. */
        private val OTP_PATTERN = Regex("(?<!\\d)\\d{6}(?!\\d)")
    }
}
