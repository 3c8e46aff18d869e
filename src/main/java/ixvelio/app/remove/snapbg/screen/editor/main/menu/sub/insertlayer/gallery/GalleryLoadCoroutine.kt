/*
 * A suspend function object that queries the source's images on the IO dispatcher. It then
 * replaces the controller's image list in the caller's context.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.GalleryPickerSource

class GalleryLoadCoroutine(
    private val controller: GalleryController,
    private val source: GalleryPickerSource,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The items setter calls notifyDataSetChanged, so the assignment must happen after
        // withContext has returned to the calling dispatcher.
        controller.imageAdapter.items = withContext(Dispatchers.IO) { source.images() }
    }
}
