/*
 * Drives the phone-and-code sign-in screen. UI intents arrive through onIntent, update one
 * AuthState flow and start repository calls. Requesting a code validates and normalizes the
 * number, then starts an optional SMS listener so that a six-character code fills the field and
 * verifies itself. A successful verification sends one navigation effect, home or onboarding,
 * through a buffered channel. The listener job is shared state, cancelled on going back, on
 * success and when the view model is cleared.
 */
package com.zallevan.fridgenotes.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.sms.SmsRetrieverProvider
import com.zallevan.fridgenotes.core.util.NumberUtils
import com.zallevan.fridgenotes.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val smsRetrieverProvider: SmsRetrieverProvider? = null
) : ViewModel() {

    private val _state = MutableStateFlow(AuthState())
    val state: StateFlow<AuthState> = _state.asStateFlow()

    /**
     * A buffered channel queues effects sent before the screen collects, and receiveAsFlow hands
     * each effect to a single collector.
     */
    private val _effects = Channel<AuthEffect>(Channel.BUFFERED)
    val effects: Flow<AuthEffect> = _effects.receiveAsFlow()

    private var smsListeningJob: Job? = null

    fun onIntent(intent: AuthIntent) {
        when (intent) {
            is AuthIntent.PhoneNumberChanged -> _state.update {
                it.copy(phoneNumber = NumberUtils.filterIranianPhoneInput(intent.phoneNumber))
            }
            is AuthIntent.OtpChanged -> _state.update {
                // Editing the code clears any shown error, while phone edits leave the error in
                // place.
                it.copy(otp = NumberUtils.toAsciiDigits(intent.otp), error = null)
            }
            AuthIntent.RequestOtpClicked -> requestOtp()
            AuthIntent.VerifyOtpClicked -> verifyOtp()
            AuthIntent.BackToPhoneClicked -> {
                // Stops the listener so a late SMS cannot fill and submit a code for the abandoned
                // number.
                smsListeningJob?.cancel()
                _state.update { it.copy(step = AuthStep.PhoneEntry, otp = "", error = null) }
            }
            AuthIntent.DismissError -> _state.update { it.copy(error = null) }
        }
    }

    private fun requestOtp() {
        val raw = _state.value.phoneNumber
        if (!NumberUtils.isCompleteIranianPhoneNumber(raw)) {
            _state.update {
                it.copy(error = "Please enter a valid Iranian phone number (e.g. 0912 345 6789)")
            }
            return
        }

        val phone = NumberUtils.normalizePhoneNumber(raw)
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }

            val appSignature = smsRetrieverProvider?.getAppSignature()
            // Started before the request, so the listener is already collecting by the time the
            // code message can arrive.
            startSmsListening()

            // On error the step stays at phone entry and the repository's message is shown.
            when (val result = authRepository.requestOtp(phone, appSignature)) {
                is Result.Success -> {
                    _state.update { it.copy(isLoading = false, step = AuthStep.OtpEntry) }
                }
                is Result.Error -> {
                    _state.update { it.copy(isLoading = false, error = result.message) }
                }
                is Result.Loading -> Unit
            }
        }
    }

    private fun startSmsListening() {
        val provider = smsRetrieverProvider ?: return
        // Cancelling the previous collector keeps repeated requests from running two listeners
        // that would each submit.
        smsListeningJob?.cancel()
        smsListeningJob = viewModelScope.launch {
            provider.startListeningForOtp().collect { otp ->
                val normalized = NumberUtils.toAsciiDigits(otp).trim()
                // Other lengths are ignored and listening continues, so "12345" or "1234567" after
                // trimming never auto-submits.
                if (normalized.length == OTP_LENGTH) {
                    _state.update { it.copy(otp = normalized, error = null) }
                    // verifyOtp reads the code from state, which is why the state update comes
                    // first.
                    verifyOtp()
                }
            }
        }
    }

    private fun verifyOtp() {
        val phone = NumberUtils.normalizePhoneNumber(_state.value.phoneNumber)
        val otp = NumberUtils.toAsciiDigits(_state.value.otp.trim())
        // Only emptiness is checked here, and manual entry gets no length check.
        if (otp.isBlank()) {
            _state.update { it.copy(error = "Please enter the verification code") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = authRepository.verifyOtp(phone, otp)) {
                is Result.Success -> {
                    smsListeningJob?.cancel()
                    _state.update { it.copy(isLoading = false) }
                    val data = result.data
                    // New users, or users whose name is blank or still their phone number, go to onboarding
                    val hasRealName = !data.isNewUser &&
                        data.user.name.isNotBlank() &&
                        data.user.name != data.user.phoneNumber
                    // For example, an existing user whose name equals their phone number fails the
                    // last check and is sent to onboarding.
                    if (hasRealName) {
                        _effects.send(AuthEffect.NavigateToHome)
                    } else {
                        _effects.send(AuthEffect.NavigateToOnboarding)
                    }
                }
                is Result.Error -> {
                    _state.update { it.copy(isLoading = false, error = result.message) }
                }
                is Result.Loading -> Unit
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        smsListeningJob?.cancel()
    }

    companion object {
        private const val OTP_LENGTH = 6
    }
}
