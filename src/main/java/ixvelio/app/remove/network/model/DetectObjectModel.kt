package ixvelio.app.remove.network.model

/** [box] is left, top, right, bottom in image pixels; [mask] a base64 PNG for the box, opaque on the object. */
data class DetectObjectModel(
    val requiredMaskId: String,
    val box: List<Float>,
    val mask: String,
    val type: String?,
)
