package graphics

/** A folder of graphics in the app's assets; its graphics' ids are [category]. */
data class GraphicCategory(val category: String)
