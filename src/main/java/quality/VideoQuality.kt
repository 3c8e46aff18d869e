package quality

/** A quality the enhance can reach; [height] is its short side in pixels. */
enum class VideoQuality(val key: String, val height: Int) {
    QUALITY_FHD("fhd", 1080),
    QUALITY_4K("4k", 2160),
}
