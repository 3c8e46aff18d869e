/*
 * Holds a single Int named message.
 */
package state

data class LoadingState(val message: Int)
