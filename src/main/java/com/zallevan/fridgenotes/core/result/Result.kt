package com.zallevan.fridgenotes.core.result

/**
 * Represents the state of an asynchronous operation.
 *
 * Use [Success] for successful completions, [Error] for failures with a message,
 * and [Loading] while the operation is in progress.
 *
 * @param T The type of data returned on success.
 */
sealed interface Result<out T> {

    /**
     * The operation completed successfully with [data].
     *
     * @param T The type of the returned data.
     * @property data The result of the successful operation.
     */
    data class Success<T>(val data: T) : Result<T>

    /**
     * The operation failed with a [message] and an optional [cause].
     *
     * @property message Human-readable description of the failure.
     * @property cause The underlying [Throwable], if available.
     */
    data class Error(val message: String, val cause: Throwable? = null) : Result<Nothing>

    /** The operation is currently in progress. */
    data object Loading : Result<Nothing>
}
