/*
 * Runs a suspending call, wrapping its value as Success and any thrown Exception as Error.
 */
package util

import ixvelio.app.remove.network.model.CustomResult

suspend fun <T> safeApiCall(call: suspend () -> T): CustomResult<T> =
    try {
        CustomResult.Success(call())
    } catch (e: Exception) {
        CustomResult.Error
    }
