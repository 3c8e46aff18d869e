/*
 * Either Success holding data of type T, or the data-less Error object.
 */
package ixvelio.app.remove.network.model

sealed class CustomResult<out T> {
    data class Success<T>(val data: T) : CustomResult<T>()

    /**
     * Because T is declared out, Error, typed with Nothing, fits any CustomResult<T>.
     */
    object Error : CustomResult<Nothing>()
}
