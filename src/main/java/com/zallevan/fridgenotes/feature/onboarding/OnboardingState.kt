/*
 * Holds the whole onboarding screen state as one immutable value that the view model replaces
 * through copy. The hand-written equals and hashCode treat states with equal picture bytes as
 * equal, so a StateFlow update that changes no content is seen as no change.
 */
package com.zallevan.fridgenotes.feature.onboarding

/**
 * The view model keeps pictureBytes and selectedPresetUrl mutually exclusive; both null means no
 * picture is chosen.
 */
data class OnboardingState(
    val step: OnboardingStep = OnboardingStep.NAME,
    val name: String = "",
    val selectedColorKey: String = "yolk",
    val pictureBytes: ByteArray? = null,
    val selectedPresetUrl: String? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
) {
    // Picture bytes are compared by content, not by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OnboardingState

        if (step != other.step) return false
        if (name != other.name) return false
        if (selectedColorKey != other.selectedColorKey) return false
        if (selectedPresetUrl != other.selectedPresetUrl) return false
        if (pictureBytes != null) {
            if (other.pictureBytes == null) return false
            if (!pictureBytes.contentEquals(other.pictureBytes)) return false
        } else if (other.pictureBytes != null) return false
        if (isLoading != other.isLoading) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = step.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + selectedColorKey.hashCode()
        result = 31 * result + (selectedPresetUrl?.hashCode() ?: 0)
        // Uses contentHashCode so states that are equal under equals also share a hash; a null
        // array adds 0.
        result = 31 * result + (pictureBytes?.contentHashCode() ?: 0)
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }
}
