package graphics

/** A graphic from the app's assets; [id] is its category. */
data class GraphicItem(val id: String, val path: String)
