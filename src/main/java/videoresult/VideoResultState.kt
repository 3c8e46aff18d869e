/*
 * Immutable video-result state whose output path is null unless one is given.
 */
package videoresult

data class VideoResultState(val outputPath: String? = null)
