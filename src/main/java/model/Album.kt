package model

/** A MediaStore bucket: [id] is its bucket id. */
data class Album(val id: String, val name: String)
