package ixvelio.app.remove.data

/** The background colours and frame ratios a profile photo can take. */
object ProfilePhotoConfig {
    val colors = listOf(0xFFFFFFFF, 0xFFE3F2FD, 0xFF90CAF9, 0xFFEF9A9A, 0xFFA5D6A7, 0xFF9E9E9E).map { it.toInt() }
    val ratios = listOf(ProfilePhotoRatio(1, 1), ProfilePhotoRatio(3, 4), ProfilePhotoRatio(4, 5), ProfilePhotoRatio(35, 45))

    data class ProfilePhotoRatio(val width: Int, val height: Int)
}
