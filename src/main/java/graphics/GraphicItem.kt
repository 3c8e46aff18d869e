package graphics

/** A graphic from the app's assets (listed in graphics/index.txt); [id] is its category. */
data class GraphicItem(val id: String, val path: String)
